/*
 * Drives MainActivity through Robolectric with ScriptRecordingWebView installed in place of the
 * WebView shadow, so every evaluateJavascript call is kept and can be compared with the commands
 * the page should get. Each test starts the activity with start(), granting permissions first
 * where needed. It then calls the WebView clients, menu items, buttons or the location bridge
 * directly, and idles the main looper with idle() or waitFor() so that posted and background work
 * lands. TileDatabase.instance is reset before each test and closed after it, so each test opens a
 * new database and rows stored in one test do not reach the next.
 */
package fr.pelsario.map

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import fr.pelsario.map.data.SavedLocation
import fr.pelsario.map.data.TileDatabase
import fr.pelsario.map.data.TileEntity
import fr.pelsario.map.data.TileType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/** Keeps every script the activity evaluates, in order. */
@Implements(WebView::class)
class ScriptRecordingWebView : ShadowWebView() {
    /**
     * Filled by every evaluateJavascript call on this WebView; tests clear it to look only at the
     * scripts that come afterwards.
     */
    val scripts = mutableListOf<String>()

    @Implementation
    public override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        // The script is recorded before ShadowWebView's own handling runs, so
        // lastEvaluatedJavascript still works next to the full list.
        scripts.add(script)
        super.evaluateJavascript(script, callback)
    }
}

/** The main screen's jobs through the activity as the app starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptRecordingWebView::class])
class MainScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val MainActivity.web get() = Shadow.extract<ScriptRecordingWebView>(webView)

    @Before
    fun setUp() {
        // Dropping the shared instance makes TileDatabase.get build a new database for this test.
        TileDatabase.instance = null
    }

    @After
    fun tearDown() {
        TileDatabase.instance?.close()
        TileDatabase.instance = null
    }

    @Test
    fun mainFrameErrorsFallBackToTheBundledPageThenToTheErrorViewAndRetryLoadsTheMap() {
        val activity = start()
        val client = activity.webView.webViewClient
        // A failing tile request is not for the main frame, so it triggers no fallback and the map
        // page stays the last load.
        client.onReceivedError(activity.webView, webRequest(TILE_URL), error())
        assertEquals(MAP_URL, activity.web.lastLoadedUrl)

        // A main-frame failure on the map falls back to the bundled page; a second failure, on
        // that page, shows the error view instead of loading again.
        client.onReceivedError(activity.webView, webRequest(MAP_URL, mainFrame = true), error())
        assertEquals(LOCAL_URL, activity.web.lastLoadedUrl)
        client.onReceivedError(activity.webView, webRequest(LOCAL_URL, mainFrame = true), error())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.error_view).visibility)
        assertEquals(View.GONE, activity.webView.visibility)
        assertEquals("The map could not be loaded.", activity.findViewById<TextView>(R.id.error_text).text.toString())

        // Retry goes back to the remote map, not to the bundled page, and hides the error view
        // again.
        activity.findViewById<Button>(R.id.retry_button).performClick()
        assertEquals(MAP_URL, activity.web.lastLoadedUrl)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.error_view).visibility)
    }

    @Test
    fun togglesChangeTheButtonsAndTellThePageAgainAfterEachLoad() {
        val activity = start()
        val record = activity.findViewById<MaterialButton>(R.id.record_button)
        val show = activity.findViewById<MaterialButton>(R.id.show_button)
        record.performClick()
        show.performClick()
        assertEquals("Stop recording", record.text.toString())
        assertEquals("Hide downloaded", show.text.toString())
        // Each click sends its command at once, in click order.
        assertEquals(listOf(setRecording(true), setShowDownloaded(true)), activity.web.scripts)

        activity.web.scripts.clear()
        // A freshly loaded page has none of the earlier commands, so onPageFinished sends the
        // current states again; take(2) allows further scripts after them.
        activity.webView.webViewClient.onPageFinished(activity.webView, MAP_URL)
        assertEquals(listOf(setRecording(true), setShowDownloaded(true)), activity.web.scripts.take(2))

        record.performClick()
        assertEquals("Record", record.text.toString())
        // Turning recording off both resets the label and sends the false command as the newest
        // script.
        assertEquals(setRecording(false), activity.web.lastEvaluatedJavascript)
    }

    @Test
    fun refreshClearsTheTileCacheKeepsDownloadsAndReloadsTheMap() {
        val activity = start()
        val dao = TileDatabase.get(app).tileDao()
        runBlocking {
            dao.upsert(tile(TileType.CACHE, x = 1))
            dao.upsert(tile(TileType.DOWNLOAD, x = 2))
        }
        // Forcing the bundled page first makes the reload after refresh visible as lastLoadedUrl
        // changing back to the map.
        activity.webView.webViewClient.onReceivedError(activity.webView, webRequest(MAP_URL, mainFrame = true), error())
        assertEquals(LOCAL_URL, activity.web.lastLoadedUrl)

        shadowOf(activity).clickMenuItem(R.id.action_refresh)
        // Clearing finishes in the background, so the test polls; afterwards the cache tile at x=1
        // is gone and the download at x=2 is still there.
        waitFor { activity.web.lastLoadedUrl == MAP_URL }
        assertNull(runBlocking { dao.getTile("mountain", 4, 1, 0) })
        assertNotNull(runBlocking { dao.getTile("mountain", 4, 2, 0) })

        shadowOf(activity).clickMenuItem(R.id.action_record_info)
        assertEquals("window.PelsarioMap.showRecordingInfo();", activity.web.lastEvaluatedJavascript)
    }

    @Test
    fun locationBridgeSendsAndSavesEachFixAndDropsMuchWorseOnes() {
        val activity = start(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val now = System.currentTimeMillis()
        // This last known GPS fix is what startLocationUpdates sends first, with its 10 m
        // accuracy.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(45.0, 6.0, 10f, now))

        bridge(activity).startLocationUpdates()
        idle()
        assertTrue(activity.web.scripts.contains("window.PelsarioMap.updateLocation(45.0, 6.0, 10.0);"))
        // The fix is also saved. The third value, 14.0, is not part of the fix, so it comes from
        // the code that saves it.
        waitFor { runBlocking { activity.settingsRepository.getLastLocation() } == SavedLocation(45.0, 6.0, 14.0) }

        // A 30 m fix 60 s later is accepted even though it is less accurate than the 10 m one.
        locations.simulateLocation(fix(45.1, 6.1, 30f, now + 60_000))
        idle()
        assertTrue(activity.web.scripts.contains("window.PelsarioMap.updateLocation(45.1, 6.1, 30.0);"))
        // Clearing first means only the scripts produced by the next fix are checked.
        activity.web.scripts.clear()
        // This 500 m fix comes 30 s after the accepted one at +60 s and is dropped.
        locations.simulateLocation(fix(45.2, 6.2, 500f, now + 90_000))
        idle()
        assertTrue(activity.web.scripts.none { it.startsWith("window.PelsarioMap.updateLocation") })
        // The same 500 m accuracy, 180 s after the last accepted fix, is sent, so the age of the
        // last good fix decides whether a much worse one is dropped.
        locations.simulateLocation(fix(45.3, 6.3, 500f, now + 240_000))
        idle()
        assertTrue(activity.web.scripts.contains("window.PelsarioMap.updateLocation(45.3, 6.3, 500.0);"))
    }

    @Test
    fun locationBridgeWithoutPermissionTellsThePage() {
        val activity = start()
        // start() granted nothing here, so the bridge answers with locationError instead of a
        // position.
        bridge(activity).startLocationUpdates()
        idle()
        assertEquals(
            "window.PelsarioMap.locationError(\"Location permission not granted\");",
            activity.web.lastEvaluatedJavascript,
        )
    }

    @Test
    fun firstStartAsksForLocationAndThePagePromptIsGrantedOnlyToTheMapOrigin() {
        val activity = start()
        // Nothing was granted, so creating the activity asks for coarse and fine location
        // together.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(
            setOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            asked.requestedPermissions.toSet(),
        )

        val answers = mutableListOf<Pair<String?, Boolean>>()
        val callback = GeolocationPermissions.Callback { origin, allow, _ -> answers.add(origin to allow) }
        // Fine location is granted before both prompts, so only the origin can make the two
        // answers differ.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        activity.webView.webChromeClient!!.onGeolocationPermissionsShowPrompt("https://elsewhere.example", callback)
        activity.webView.webChromeClient!!.onGeolocationPermissionsShowPrompt(MAP_ORIGIN, callback)
        // The foreign origin is refused and the map origin allowed, in the order the prompts came.
        assertEquals(listOf("https://elsewhere.example" to false, MAP_ORIGIN to true), answers)
    }

    @Test
    fun afterAPageLoadTheSavedLocationIsSentAsRecenterWhenTheDeviceHasNoFix() {
        val activity = start()
        // Saved before the page finishes; with no permission the device has no fix, so the stored
        // location goes out as recenter once it has been read back.
        runBlocking { activity.settingsRepository.saveLastLocation(45.5, 6.5, 12.0) }
        activity.webView.webViewClient.onPageFinished(activity.webView, MAP_URL)
        waitFor { activity.web.scripts.contains("window.PelsarioMap.recenter(45.5, 6.5, 12.0);") }
    }

    @Test
    fun backGoesBackInThePageHistoryElseCloses() {
        val activity = start()
        // setCanGoBack sets what the shadow reports to the activity's back handling.
        activity.web.setCanGoBack(true)
        activity.onBackPressedDispatcher.onBackPressed()
        // With history available, back navigates the WebView once and leaves the activity open.
        assertEquals(1, activity.web.goBackInvocations)
        assertFalse(activity.isFinishing)

        activity.web.setCanGoBack(false)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backClosesWhileTheErrorViewShows() {
        val activity = start()
        activity.webView.webViewClient.onReceivedError(activity.webView, webRequest(MAP_URL, mainFrame = true), error())
        activity.webView.webViewClient.onReceivedError(activity.webView, webRequest(LOCAL_URL, mainFrame = true), error())
        // canGoBack is true, yet while the error view is up back must finish the activity rather
        // than navigate the hidden WebView.
        activity.web.setCanGoBack(true)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(0, activity.web.goBackInvocations)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun linksOffTheMapHostOpenOutsideTheApp() {
        val activity = start(Manifest.permission.ACCESS_FINE_LOCATION)
        val client = activity.webView.webViewClient
        // Returning true keeps the WebView from loading the link; an ACTION_VIEW intent carries it
        // outside and the map stays the last load.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, webRequest("https://elsewhere.example/page", mainFrame = true)))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://elsewhere.example/page", opened.dataString)
        assertEquals(MAP_URL, activity.web.lastLoadedUrl)

        // A path on the map origin stays in the WebView: the client returns false and starts no
        // intent.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, webRequest("$MAP_ORIGIN/about", mainFrame = true)))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun recreatingRestoresTheWebViewStateInsteadOfLoadingAgain() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // recreate hands the saved instance state to a new activity; a null lastLoadedUrl shows
        // that the WebView was restored without loadUrl being called.
        controller.recreate()
        assertNull(controller.get().web.lastLoadedUrl)
    }

    private fun start(vararg permissions: String): MainActivity {
        // Permissions are granted before buildActivity because the activity checks them while it
        // is being created.
        shadowOf(app).grantPermissions(*permissions)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun bridge(activity: MainActivity) =
        activity.web.getJavascriptInterface("PelsarioMapNative") as NativeLocationBridge

    /**
     * Runs the tasks already posted to the main looper, such as the scripts evaluated after a
     * location arrives.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun fix(lat: Double, lng: Double, accuracy: Float, time: Long) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lng
        this.accuracy = accuracy
        this.time = time
        // elapsedRealtimeNanos is shifted by the same offset as time, converted to nanoseconds:
        // +60_000 ms becomes +60_000_000_000 ns, so consecutive fixes are spaced alike on both
        // clocks.
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() + (time - System.currentTimeMillis()) * 1_000_000
    }

    private fun tile(type: TileType, x: Int) = TileEntity(
        style = "mountain", z = 4, x = x, y = 0, type = type, packId = if (type == TileType.DOWNLOAD) "manual-1" else null,
        size = 10, fetchedAt = 0, lastAccessedAt = 0, versionSequence = 0, sourceUrl = "$MAP_ORIGIN/tiles/mountain/4/$x/0.png",
    )

    private fun error() = object : WebResourceError() {
        override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
        override fun getDescription() = "host lookup failed"
    }

    private fun setRecording(on: Boolean) = "window.PelsarioMap.setRecording($on);"
    private fun setShowDownloaded(on: Boolean) = "window.PelsarioMap.setShowDownloaded($on);"

    private companion object {
        const val MAP_ORIGIN = "https://tileserver.example"
        const val MAP_URL = "https://tileserver.example/?v=10"
        const val LOCAL_URL = "file:///android_asset/index.html?v=10"
        const val TILE_URL = "https://tileserver.example/tiles/mountain/1/0/0.png"
    }
}
