/*
 * Hosts a web map page in a WebView and links it to native location, tile caching and recording
 * features. onCreate builds the repositories, the tile interceptor and two JavaScript bridges,
 * sets up the WebView, then loads the remote page or restores saved state. A main-frame failure on
 * the remote page switches to the bundled asset page, and a failure there shows the error view.
 * The recording and show-downloaded flags live in the activity and are pushed into the page on
 * each toggle and on every page finish. The WebView prompt, the rationale dialog and the
 * permission launcher all share one pending geolocation origin and callback.
 */
package fr.pelsario.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.material.button.MaterialButton

import fr.pelsario.map.data.SavedLocation
import fr.pelsario.map.data.SettingsRepository
import fr.pelsario.map.data.TileRepository
import fr.pelsario.map.tiles.TileInterceptor

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.json.JSONObject

class MainActivity : AppCompatActivity() {

    /**
     * Remote page loaded by loadMap; localMapUrl is the bundled fallback that loadLocalMap loads
     * when a remote main-frame load fails.
     */
    private val mapUrl = "https://tileserver.example/?v=10"
    private val localMapUrl = "file:///android_asset/index.html?v=10"
    /**
     * Passed to TileRepository and compared by exact string equality with the origin the WebView
     * reports for geolocation, so any difference in form denies the remote page's request.
     */
    private val mapOrigin = "https://tileserver.example"

    lateinit var webView: WebView
    private lateinit var errorView: android.view.View
    private lateinit var errorText: TextView
    private lateinit var retryButton: Button
    private lateinit var recordButton: MaterialButton
    private lateinit var showButton: MaterialButton

    lateinit var settingsRepository: SettingsRepository
    lateinit var tileRepository: TileRepository
    private lateinit var tileInterceptor: TileInterceptor
    private lateinit var locationBridge: NativeLocationBridge
    private lateinit var recordingBridge: RecordingBridge

    /**
     * Native copies of the page toggles. They are resent to the page after every load but are not
     * written to the saved-state Bundle, so they start false again when the activity is recreated.
     */
    private var isRecordingTiles = false
    private var showDownloadedTiles = false
    /**
     * Set only by loadMap (false) and loadLocalMap (true). It decides whether a main-frame error
     * falls back or shows the error view, and while it is true geolocation is allowed for any
     * origin.
     */
    private var isUsingLocalMap = false
    /**
     * Holds a WebView geolocation request while the rationale dialog or the system permission
     * dialog is open. A second prompt before the answer overwrites the first, and both fields are
     * cleared once a reply is sent.
     */
    private var pendingGeolocationOrigin: String? = null
    private var pendingGeolocationCallback: GeolocationPermissions.Callback? = null

    /**
     * Registered as a property initializer so it exists before the activity starts, which
     * registerForActivityResult requires. Either coarse or fine location being granted counts as
     * granted.
     */
    private val locationPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
            val granted = grants[Manifest.permission.ACCESS_COARSE_LOCATION] == true ||
                grants[Manifest.permission.ACCESS_FINE_LOCATION] == true
            pendingGeolocationCallback?.let { callback ->
                val origin = pendingGeolocationOrigin
                // The page's request is granted only when the OS permission was given and the
                // stored origin equals mapOrigin or the bundled page is showing, as in the
                // prompt handler. Every other case answers with a denial so the
                // page is never left waiting. The retain flag is false, so the WebView asks again
                // on its next geolocation request.
                if (granted && (origin == mapOrigin || isUsingLocalMap)) {
                    callback.invoke(origin, true, false)
                } else {
                    callback.invoke(origin, false, false)
                }
            }
            // Cleared even when the launcher was started from onCreate and no page request was
            // waiting.
            pendingGeolocationOrigin = null
            pendingGeolocationCallback = null

            // showLocationPermissionDeniedMessage shows a dialog only when the system would no
            // longer show a rationale and neither permission is held.
            if (!granted) {
                showLocationPermissionDeniedMessage()
            }
        }

    /**
     * Order matters: the views and repositories, then the bridges, then configureWebView, which
     * registers those bridges. Only after that is a page loaded, so the first load already sees
     * the clients and interfaces.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        webView = findViewById(R.id.webview)
        errorView = findViewById(R.id.error_view)
        errorText = findViewById(R.id.error_text)
        retryButton = findViewById(R.id.retry_button)
        recordButton = toolbar.findViewById(R.id.record_button)
        showButton = toolbar.findViewById(R.id.show_button)
        recordButton.setOnClickListener { setRecordingTiles(!isRecordingTiles) }
        showButton.setOnClickListener { setShowDownloadedTiles(!showDownloadedTiles) }

        settingsRepository = SettingsRepository(this)
        tileRepository = TileRepository(this, mapOrigin)
        // shouldInterceptRequest runs off the main thread, so the tile-changed callback is posted
        // to the UI thread before it touches the WebView.
        tileInterceptor = TileInterceptor(tileRepository) { style, z, x, y ->
            runOnUiThread {
                invalidateTileInWebView(style, z, x, y)
            }
        }
        locationBridge = NativeLocationBridge(
            context = this,
            onLocationUpdate = { lat, lng, accuracy ->
                Log.d(TAG, "Location update: $lat, $lng (accuracy $accuracy)")
                // Save the location
                lifecycleScope.launch(Dispatchers.IO) {
                    // Always stored with a fixed zoom of 14.0, whatever zoom the page is showing.
                    settingsRepository.saveLastLocation(lat, lng, 14.0)
                }
                webView.evaluateJavascript(
                    "window.PelsarioMap.updateLocation($lat, $lng, $accuracy);",
                    null
                )
            },
            onError = { message ->
                Log.w(TAG, "Location error: $message")
                runOnUiThread {
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                }
                webView.evaluateJavascript(
                    "window.PelsarioMap.locationError(${JSONObject.quote(message)});",
                    null
                )
            }
        )
        recordingBridge = RecordingBridge(tileRepository)

        configureWebView()
        configureBackHandling()
        updateRecordButton()
        updateShowButton()

        retryButton.setOnClickListener {
            loadMap()
        }

        // restoreState brings back the WebView history and page. isUsingLocalMap is not saved, so
        // it is false here even if the bundled page had been showing.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState)
        } else {
            loadMap()
        }

        // Asked at startup whether or not the page requests geolocation. With no pending callback,
        // the launcher result only clears the pending fields and may show the denial message.
        requestLocationPermissionIfNeeded()
        startVersionPolling()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the WebView state goes into the Bundle; the other fields are rebuilt by onCreate.
        webView.saveState(outState)
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onDestroy() {
        // Loading is stopped and the WebView destroyed before super.onDestroy, while the view
        // still belongs to this activity.
        webView.stopLoading()
        webView.destroy()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_refresh -> {
                forceRefresh()
                true
            }
            R.id.action_record_info -> {
                // The info UI is drawn by the page itself; the native side only triggers it.
                webView.evaluateJavascript("window.PelsarioMap.showRecordingInfo();", null)
                true
            }
            R.id.action_settings -> {
                startActivity(SettingsActivity.intent(this))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each toggle updates the field first, then the button, then the page, so the page and the
     * button always show the same flag.
     */
    private fun setRecordingTiles(enabled: Boolean) {
        isRecordingTiles = enabled
        updateRecordButton()
        webView.evaluateJavascript("window.PelsarioMap.setRecording($enabled);", null)
    }

    private fun setShowDownloadedTiles(enabled: Boolean) {
        showDownloadedTiles = enabled
        updateShowButton()
        webView.evaluateJavascript("window.PelsarioMap.setShowDownloaded($enabled);", null)
    }

    private fun updateRecordButton() {
        // Active state uses the error color with white text, and inactive state is transparent
        // with the theme's colorOnSurface text. updateShowButton follows the same pattern with the
        // primary color.
        recordButton.text = getString(if (isRecordingTiles) R.string.stop_recording else R.string.record)
        if (isRecordingTiles) {
            recordButton.setBackgroundColor(getColor(R.color.error))
            recordButton.setTextColor(Color.WHITE)
        } else {
            recordButton.setBackgroundColor(Color.TRANSPARENT)
            recordButton.setTextColor(
                com.google.android.material.color.MaterialColors.getColor(
                    recordButton,
                    com.google.android.material.R.attr.colorOnSurface
                )
            )
        }
    }

    private fun updateShowButton() {
        showButton.text = getString(if (showDownloadedTiles) R.string.hide_downloaded else R.string.show_downloaded)
        if (showDownloadedTiles) {
            showButton.setBackgroundColor(getColor(R.color.primary))
            showButton.setTextColor(Color.WHITE)
        } else {
            showButton.setBackgroundColor(Color.TRANSPARENT)
            showButton.setTextColor(
                com.google.android.material.color.MaterialColors.getColor(
                    showButton,
                    com.google.android.material.R.attr.colorOnSurface
                )
            )
        }
    }

    /**
     * Does nothing when either location permission is already held. Otherwise it shows the
     * rationale dialog when the system says one is due, or asks directly.
     */
    private fun requestLocationPermissionIfNeeded() {
        if (hasLocationPermission()) {
            return
        }
        if (shouldShowLocationRationale()) {
            showLocationRationale()
        } else {
            requestLocationPermission()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            allowContentAccess = false
            javaScriptCanOpenWindowsAutomatically = false
            setGeolocationEnabled(true)
            // HTTP subresources are blocked on the HTTPS page, and LOAD_NO_CACHE makes the WebView
            // fetch from the network instead of its own HTTP cache.
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            cacheMode = WebSettings.LOAD_NO_CACHE
            // The default platform user agent with an app token appended.
            userAgentString = buildUserAgent()
        }

        // The page reaches these objects as window.PelsarioMapNative and window.PelsarioMapRecording.
        // The names must match the page script.
        webView.addJavascriptInterface(locationBridge, "PelsarioMapNative")
        webView.addJavascriptInterface(recordingBridge, "PelsarioMapRecording")

        webView.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                val level = consoleMessage?.messageLevel()
                val message = consoleMessage?.message()
                val source = consoleMessage?.sourceId()
                val lineNumber = consoleMessage?.lineNumber()
                Log.d(TAG, "JS $level: $message -- $source:$lineNumber")
                // Returning true marks the message as handled, so each page console line reaches
                // Logcat once through this tag.
                return true
            }

            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?
            ) {
                // Origin is checked first: requests from other origins are denied unless the
                // bundled page is showing. A held permission is granted at once, and the false
                // retain flag means the WebView asks again next time.
                if (origin != mapOrigin && !isUsingLocalMap) {
                    callback?.invoke(origin, false, false)
                    return
                }
                if (hasLocationPermission()) {
                    callback?.invoke(origin, true, false)
                    return
                }
                // Both branches park the same request; the answer comes from the launcher result
                // or the rationale dialog's cancel button.
                if (shouldShowLocationRationale()) {
                    pendingGeolocationOrigin = origin
                    pendingGeolocationCallback = callback
                    showLocationRationale()
                } else {
                    pendingGeolocationOrigin = origin
                    pendingGeolocationCallback = callback
                    requestLocationPermission()
                }
            }
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Hiding the error view here means a retry shows the WebView as soon as the new
                // load begins.
                errorView.visibility = android.view.View.GONE
                webView.visibility = android.view.View.VISIBLE
            }

            // Runs after both the remote and the bundled page finish, so the page always receives
            // the current native toggles and a centering attempt.
            override fun onPageFinished(view: WebView?, url: String?) {
                // Sync recording state when page loads
                webView.evaluateJavascript("window.PelsarioMap.setRecording($isRecordingTiles);", null)
                webView.evaluateJavascript("window.PelsarioMap.setShowDownloaded($showDownloadedTiles);", null)
                centerOnUserOrLastKnown()
                updateRecordButton()
                updateShowButton()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Only main-frame failures are handled; failed tile or script requests are
                // ignored. Example: the remote page fails, loadLocalMap sets isUsingLocalMap to
                // true, and if the bundled page then fails too, the error view appears.
                if (request?.isForMainFrame == true) {
                    val errorCode = error?.errorCode
                    val description = error?.description?.toString().orEmpty()
                    Log.w(TAG, "Main frame error: $errorCode - $description")
                    if (isUsingLocalMap) {
                        showError(getString(R.string.error_loading_map))
                    } else {
                        Log.i(TAG, "Falling back to bundled offline map")
                        loadLocalMap()
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A request with no URL is left to the WebView.
                val url = request?.url?.toString() ?: return false
                // Untrusted links go to an external app and the WebView does not navigate. Trusted
                // ones return false and load in place.
                if (!isTrustedUrl(url)) {
                    openExternalUrl(url)
                    return true
                }
                return false
            }

            // The tile interceptor answers first. A null from it falls through to the default
            // handling, which loads from the network.
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                if (request == null) {
                    return null
                }
                val response = tileInterceptor.intercept(request)
                if (response != null) {
                    return response
                }
                return super.shouldInterceptRequest(view, request)
            }
        }
    }

    private fun configureBackHandling() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // When the error view is showing, back closes the activity instead of walking
                // WebView history that is hidden.
                if (errorView.visibility == android.view.View.VISIBLE) {
                    finish()
                } else if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    finish()
                }
            }
        })
    }

    /**
     * Called on first launch, on retry and after forceRefresh. It always targets the remote page
     * and clears the local-map flag.
     */
    fun loadMap() {
        errorView.visibility = android.view.View.GONE
        webView.visibility = android.view.View.VISIBLE
        isUsingLocalMap = false
        webView.loadUrl(mapUrl)
    }

    private fun loadLocalMap() {
        errorView.visibility = android.view.View.GONE
        webView.visibility = android.view.View.VISIBLE
        isUsingLocalMap = true
        webView.loadUrl(localMapUrl)
    }

    private fun centerOnUserOrLastKnown() {
        // Runs on IO because it reads the location manager and stored settings. If both sources
        // give null, the map is not recentered.
        lifecycleScope.launch(Dispatchers.IO) {
            // Try the device's last known location first, then the saved location
            val location = currentOrLastKnownLocation() ?: settingsRepository.getLastLocation()
            if (location != null) {
                runOnUiThread {
                    Log.d(TAG, "Centering map on ${location.lat},${location.lng} (zoom ${location.zoom})")
                    webView.evaluateJavascript(
                        "window.PelsarioMap.recenter(${location.lat}, ${location.lng}, ${location.zoom});",
                        null
                    )
                }
            }
        }
    }

    /**
     * Looks at the GPS and network providers, plus fused on Android 12 and later, when they are
     * enabled. If none of those is enabled, it uses every enabled provider. The newest fix by time
     * wins, and its age is only logged, not checked. Example: a GPS fix at time 1000 and a network
     * fix at 5000 give the network fix. Returns null when no permission is held or no provider has
     * a fix.
     */
    fun currentOrLastKnownLocation(): SavedLocation? {
        if (!hasLocationPermission()) return null
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val enabledProviders = manager.getProviders(true)
        val providers = buildList {
            if (enabledProviders.contains(LocationManager.GPS_PROVIDER)) add(LocationManager.GPS_PROVIDER)
            if (enabledProviders.contains(LocationManager.NETWORK_PROVIDER)) add(LocationManager.NETWORK_PROVIDER)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                enabledProviders.contains(LocationManager.FUSED_PROVIDER)
            ) {
                add(LocationManager.FUSED_PROVIDER)
            }
        }.ifEmpty { enabledProviders.toList() }

        val now = System.currentTimeMillis()
        val lastKnown = providers.mapNotNull { provider ->
            try {
                // A SecurityException is caught for each provider, so one failing provider does
                // not hide fixes from the others.
                manager.getLastKnownLocation(provider)
            } catch (e: SecurityException) {
                Log.w(TAG, "Cannot read last known location from $provider", e)
                null
            }
        }.maxByOrNull { it.time }

        return lastKnown?.let { location ->
            val ageMs = now - location.time
            Log.d(TAG, "Using last known location (age=${ageMs}ms, accuracy=${location.accuracy})")
            // Accuracy is dropped and the zoom is fixed at 14.0, the same as in saved locations.
            SavedLocation(location.latitude, location.longitude, 14.0)
        }
    }

    /**
     * The repository cache is cleared on IO first. The WebView cache, including disk files because
     * of the true argument, is cleared on the UI thread, and then the remote page reloads.
     */
    private fun forceRefresh() {
        Toast.makeText(this, R.string.refreshing, Toast.LENGTH_SHORT).show()
        lifecycleScope.launch(Dispatchers.IO) {
            tileRepository.clearCache()
            runOnUiThread {
                webView.clearCache(true)
                loadMap()
            }
        }
    }

    private fun showError(message: String) {
        // The WebView is hidden while the error view is showing; loadMap and onPageStarted restore
        // visibility.
        webView.visibility = android.view.View.GONE
        errorView.visibility = android.view.View.VISIBLE
        errorText.text = message
        Log.w(TAG, "Map load error: $message")
    }

    private fun startVersionPolling() {
        // Poll periodically to check for tile version updates
        lifecycleScope.launch(Dispatchers.IO) {
            while (isActive) {
                try {
                    checkVersionsForKnownStyles()
                } catch (e: Exception) {
                    Log.w(TAG, "Version polling error", e)
                }
                delay(VERSION_POLL_INTERVAL_MS)
            }
        }
    }

    suspend fun checkVersionsForKnownStyles() {
        // Fixed style list checked one after another. An exception on one style skips the rest for
        // that round, because the caller catches it around the whole loop.
        val styles = listOf("mountain", "osm-carto", "roads-only", "monochrome")
        for (style in styles) {
            tileRepository.checkServerVersion(style)
        }
    }

    private fun invalidateTileInWebView(style: String, z: Int, x: Int, y: Int) {
        // Ask the page to refresh this specific tile
        webView.evaluateJavascript(
            "window.PelsarioMap.invalidateTile('$style', $z, $x, $y);",
            null
        )
    }

    private fun hasLocationPermission(): Boolean {
        // Either fine or coarse location counts as permission, matching the launcher result check.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    private fun shouldShowLocationRationale(): Boolean {
        return shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) ||
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Asks for coarse and fine together; the grant map is handled by locationPermissionLauncher.
     */
    private fun requestLocationPermission() {
        locationPermissionLauncher.launch(
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        )
    }

    /**
     * The dialog cannot be dismissed by tapping outside, so a pending page request is always
     * answered. OK goes on to the system request, and Cancel denies the request and clears it.
     */
    private fun showLocationRationale() {
        AlertDialog.Builder(this)
            .setTitle(R.string.app_name)
            .setMessage(R.string.location_permission_rationale)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                requestLocationPermission()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                pendingGeolocationCallback?.invoke(pendingGeolocationOrigin, false, false)
                pendingGeolocationOrigin = null
                pendingGeolocationCallback = null
            }
            .setCancelable(false)
            .show()
    }

    private fun showLocationPermissionDeniedMessage() {
        if (!shouldShowLocationRationale() && !hasLocationPermission()) {
            AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.location_permission_denied)
                .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    /**
     * The host must match exactly, so subdomains are untrusted, and a URL with no host, such as a
     * file: URL, is untrusted too. Debug builds also accept http on the map host; release builds
     * accept only https.
     */
    private fun isTrustedUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        if (uri.host != "tileserver.example") {
            return false
        }
        return if (BuildConfig.DEBUG) {
            uri.scheme == "https" || uri.scheme == "http"
        } else {
            uri.scheme == "https"
        }
    }

    /**
     * If no app can open the link, the failure is only logged and the user sees nothing.
     */
    private fun openExternalUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "No app opens $url", e)
        }
    }

    private fun buildUserAgent(): String {
        val base = WebSettings.getDefaultUserAgent(this)
        return "$base PelsarioMap/0.10.0"
    }

    companion object {
        private const val TAG = "MainActivity"
        /**
         * Fifteen minutes, which is 900,000 ms between the end of one version check and the start
         * of the next.
         */
        val VERSION_POLL_INTERVAL_MS = TimeUnit.MINUTES.toMillis(15)
    }

}
