package base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import app.dispatch.DispatchCallback
import app.locale.ResponseErrorCallback

/**
 * Base of the app's activities: the view model shared with their fragments, a view lookup for the
 * Java observers, and the return to the welcome screen when a token refresh fails.
 */
open class BaseActivity : AppCompatActivity() {
    companion object {
        const val INITIAL_STATE = 0
    }

    private val createdViewModel: ViewModel? by lazy { createViewModel() }

    /**
     * The view model this activity shares with its fragments; none unless a subclass makes one.
     */
    open fun createViewModel(): ViewModel? = null

    /**
     * The view model createViewModel made, made once for this activity.
     */
    fun findViewModel(): ViewModel? = createdViewModel

    fun findCachedView(id: Int): View? = findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ResponseErrorCallback.logoutSignal.observe(this, DispatchCallback(this))
    }
}
