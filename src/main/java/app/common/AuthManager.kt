package app.common

import android.os.Handler
import android.os.Looper

/**
 * The SMS-resend countdown. Once a code is sent, every listener gets the seconds left, once a
 * second, ending with 0, when a new code may be asked for.
 */
object AuthManager {
    private const val COUNTDOWN_SECONDS = 60
    private val listeners = mutableListOf<(Int) -> Unit>()
    private val handler = Handler(Looper.getMainLooper())
    private var secondsLeft = 0
    private val tick = object : Runnable {
        override fun run() {
            listeners.toList().forEach { it(secondsLeft) }
            if (secondsLeft-- > 0) handler.postDelayed(this, 1000)
        }
    }

    fun addListener(listener: (Int) -> Unit) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeListener(listener: (Int) -> Unit) {
        listeners.remove(listener)
    }

    /**
     * Starts the countdown again from the top.
     */
    @JvmStatic
    fun startCountdown() {
        handler.removeCallbacks(tick)
        secondsLeft = COUNTDOWN_SECONDS
        tick.run()
    }
}
