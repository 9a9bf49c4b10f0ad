/*
 * Splash screen that registers a messaging-token listener and asks the view model to check the
 * installed version name. It reacts to the login LiveData through ActivityObserver.
 * handleLoginState either shows the login fragment or, after a three-second delay on the handler,
 * opens MainActivity and finishes. onDestroy clears the handler so no delayed start outlives the
 * screen.
 */
package com.tortevan.official.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import base.ActivityObserver
import base.BaseActivity
import com.google.firebase.messaging.FirebaseMessaging
import com.tortevan.official.R
import dispatch.TokenSuccessListener
import extensions.setStatusBarColor
import factory.ViewModelFactory
import app.signup.WelcomeFragment
import welcome.WelcomeViewModel

class WelcomeActivity : BaseActivity() {

    companion object {
        const val REQUEST_CODE = 0
    }

    private val viewModel: WelcomeViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(WelcomeViewModelFactory))
            .get(WelcomeViewModel::class.java)
    }

    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)

        setStatusBarColor(color = this.getColor(R.color.color64C1BE))

        FirebaseMessaging.getInstance().token.addOnSuccessListener(TokenSuccessListener)

        // versionName can be null, so the elvis operator gives the check a non-null string.
        val versionName: String = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        viewModel.checkAppVersion(versionName)

        viewModel.loginState.observe(this, ActivityObserver(this, 0))
        viewModel.loginEvent.observe(this, ActivityObserver(this, 1))
    }

    fun showLoginFragment() {

        // Committing after the state is saved would throw, so the fragment is shown only while the
        // manager is alive and unsaved.
        if (!supportFragmentManager.isDestroyed && !supportFragmentManager.isStateSaved) {
            val welcomeFragment = WelcomeFragment()
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.container_welcome_page, welcomeFragment)
                commit()
            }
        }
    }

    fun handleLoginState(state: String?) {
        // Any non-null state counts as not logged in. Null goes on to the main screen after the
        // delay.
        if (state != null) {
            Toast.makeText(this, getString(R.string.u_havent_login), Toast.LENGTH_SHORT).show()
            showLoginFragment()
        } else {
            handler.postDelayed({
                this.startActivity(
                    Intent(this, MainActivity::class.java)
                )

                finish()
            }, 3000)
        }
    }

    override fun onDestroy() {
        // A splash left within the delay starts no main screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
