package com.tortevan.official

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.BackendServer
import java.io.File
import java.net.BindException

/**
 * The start command (README): the backend stand-in, then the launcher activity of the manifest,
 * as a launcher starts it; prints the texts the screen shows and writes its screenshot to
 * target/start-screen.png.
 *
 *   mvn -B test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private val server = startBackend()

    @After
    fun stopServer() = server.stop()

    @Test
    fun launcherShowsTheWelcomeScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        startManifestProviders()
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        val texts = mutableListOf<String>()
        idleUntil { texts.clear(); collectTexts(activity.window.decorView, texts); texts.isNotEmpty() }

        println("Started ${launcher.name}; the screen shows:")
        texts.forEach { println("  $it") }
        val root = activity.window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        val png = File("target/start-screen.png")
        png.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
        assertTrue(png.length() > 0)
    }

    private fun collectTexts(view: View, into: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }
}

/** The backend stand-in on the app's port (api_base_url), once no other test run here holds it. */
fun startBackend(): BackendServer {
    val end = System.currentTimeMillis() + 300_000
    while (true) {
        try {
            return BackendServer().start(8765)
        } catch (e: BindException) {
            if (System.currentTimeMillis() > end) throw e
            Thread.sleep(200)
        }
    }
}

/**
 * Creates the content providers the manifest declares (Firebase's init provider), as Android does
 * when the app's process starts; Robolectric leaves that to the test.
 */
fun startManifestProviders() {
    val app = RuntimeEnvironment.getApplication()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
    }
}

/** Runs the main looper until done() holds, giving the stand-in's answers (other threads) time. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}
