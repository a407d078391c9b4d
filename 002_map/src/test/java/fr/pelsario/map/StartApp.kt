/*
 * Runs MainActivity in a native-graphics Robolectric environment sized to a 411x891 dp xxhdpi
 * screen, so that what it shows can be read off and saved as images. start() idles the main looper
 * for the requested time, prints the key views and hands the window to screenshot(). The optional
 * settings branch builds SettingsActivity from the intent the menu click produced and repeats the
 * printing and drawing for that screen.
 */
package fr.pelsario.map

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app as Robolectric hosts it (not part of the test suite; see the README):
 * MainActivity is created, started and resumed, what its screen shows is printed, and the window
 * is drawn to target/screenshots/main.png; with -Dstart.settings=true the Settings menu item is
 * chosen too and the settings screen drawn to target/screenshots/settings.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // start.waitSeconds gives background loads time to finish; the do-while idles the looper
        // at least once even when it is 0.
        val wait = System.getProperty("start.waitSeconds")?.toLong() ?: 0L
        val end = System.currentTimeMillis() + wait * 1000
        do {
            ShadowLooper.idleMainLooper()
            Thread.sleep(100)
        } while (System.currentTimeMillis() < end)

        println("Record button: " + activity.findViewById<MaterialButton>(R.id.record_button).text)
        println("Show button: " + activity.findViewById<MaterialButton>(R.id.show_button).text)
        println("WebView asked to load: " + shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        println("Error view shown: " + (activity.findViewById<View>(R.id.error_view).visibility == View.VISIBLE))

        screenshot(activity, "main")

        if (System.getProperty("start.settings") == "true") {
            shadowOf(activity).clickMenuItem(R.id.action_settings)
            val intent = shadowOf(activity).nextStartedActivity
            // Built from the started intent so that it opens the same way it does from the menu.
            val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
            // Idling, sleeping 500 ms and idling again lets the sizes loaded in the background
            // post their texts before they are printed.
            ShadowLooper.idleMainLooper()
            Thread.sleep(500)
            ShadowLooper.idleMainLooper()
            for (id in listOf(R.id.cache_size_text, R.id.download_size_text, R.id.max_cache_size_text)) {
                println("Settings: " + settings.findViewById<TextView>(id).text)
            }
            screenshot(settings, "settings")
        }
    }

    private fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // The decor view was laid out for the configured qualifiers, so its width and height set
        // the bitmap size; NATIVE graphics mode makes draw render real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots/$name.png")
        // Creates target/screenshots if it is missing; the result of mkdirs is not checked.
        file.parentFile.mkdirs()
        // PNG ignores the quality value; use closes the stream even if compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.path)
    }
}
