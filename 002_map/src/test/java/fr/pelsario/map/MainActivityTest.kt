/*
 * Starts MainActivity under Robolectric and checks its first screen and menu: both toggle buttons
 * show their off labels, the WebView is asked to load the remote map page, and the Settings menu
 * item starts SettingsActivity.
 */
package fr.pelsario.map

import android.webkit.WebView
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsBothButtonsAndLoadsTheMap() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals("Record", activity.findViewById<MaterialButton>(R.id.record_button).text.toString())
        assertEquals("Show downloaded", activity.findViewById<MaterialButton>(R.id.show_button).text.toString())
        val webView = activity.findViewById<WebView>(R.id.webview)
        // The shadow keeps the last URL passed to loadUrl, so this shows which page the activity
        // asked for while it was set up.
        assertEquals("https://tileserver.example/?v=10", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun settingsMenuItemOpensSettings() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        shadowOf(activity).clickMenuItem(R.id.action_settings)

        // nextStartedActivity hands back the intent the menu click started, so its component names
        // the screen that would open.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, started.component?.className)
    }
}
