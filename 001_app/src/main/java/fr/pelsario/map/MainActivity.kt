package fr.pelsario.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.C_2
import androidx.lifecycle.lifecycleScope
import app.background.MapWebChromeClient
import app.background.MapWebViewClient
import app.background.NativeLocationBridge
import app.background.TileJavascriptBridge
import app.intercept.TileInterceptor
import app.tiles.SavedLocation
import app.tiles.SettingsDataStore
import app.tiles.TileRepository
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.color.MaterialColors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

class MainActivity : AppCompatActivity() {
    @JvmField
    val mapOrigin = "https://map.example"
    private val mapUrl = "https://map.example/?v=10"
    private val localMapUrl = "file:///android_asset/index.html?v=10"

    lateinit var webView: WebView
    lateinit var errorView: View
    private lateinit var errorText: TextView
    private lateinit var retryButton: Button
    private lateinit var recordButton: MaterialButton
    private lateinit var showButton: MaterialButton
    lateinit var tileRepository: TileRepository
    lateinit var settingsRepository: SettingsDataStore
    lateinit var tileInterceptor: TileInterceptor
    private lateinit var locationBridge: NativeLocationBridge
    private lateinit var recordingBridge: TileJavascriptBridge

    @JvmField
    var pendingGeolocationOrigin: String? = null

    @JvmField
    var pendingGeolocationCallback: GeolocationPermissions.Callback? = null

    @JvmField
    var isUsingLocalMap = false

    @JvmField
    var isRecordingTiles = false

    @JvmField
    var showDownloadedTiles = false
    private var hasCentered = false

    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val granted =
                permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true ||
                permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true

            pendingGeolocationCallback?.let { callback ->
                val origin = pendingGeolocationOrigin
                // Geolocation is granted only when a location permission was given and the pending
                // origin is exactly mapOrigin. Any other origin, including null, is refused. The
                // third argument false means the answer is not retained, so the WebView asks again
                // on its next request.
                if (granted && origin == mapOrigin) {
                    callback.invoke(origin, true, false)
                } else {
                    callback.invoke(origin, false, false)
                }
            }
            // Cleared whether or not a callback was pending, so a later result cannot answer a
            // stale request.
            pendingGeolocationOrigin = null
            pendingGeolocationCallback = null

            if (!granted) {
                showLocationPermissionDeniedMessage()
            }
        }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar = findViewById<MaterialToolbar>(R.id.mainToolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        webView = findViewById(R.id.mapWebView)
        errorView = findViewById(R.id.errorView)
        errorText = findViewById(R.id.errorText)
        retryButton = findViewById(R.id.retryButton)
        recordButton = toolbar.findViewById(R.id.recordButton)
        showButton = toolbar.findViewById(R.id.showButton)

        recordButton.setOnClickListener { setRecordingTiles(!isRecordingTiles) }
        showButton.setOnClickListener { setShowDownloadedTiles(!showDownloadedTiles) }

        settingsRepository = SettingsDataStore(this)
        tileRepository = TileRepository(this, mapOrigin)
        // The offline setting is read on every tile request, so toggling it applies without
        // rebuilding the interceptor. When offline mode is off, the fallback yields null.
        tileInterceptor = TileInterceptor(
            repository = tileRepository,
            offlineFallback = { style, z, x, y ->
                if (!settingsRepository.getCurrent().offlineModeEnabled) return@TileInterceptor null

                tileRepository.getTilePayload(style, z, x, y)
            },
        )
        locationBridge = NativeLocationBridge(
            activity = this,
            onLocationUpdated = { lat, lng ->
                webView.evaluateJavascript("window.PelsarioMap.setLocation($lat, $lng, 15);", null)
            },
            onLocationError = { message -> Log.w(TAG, "Location error: $message") },
        )
        recordingBridge = TileJavascriptBridge(tileRepository)

        // The JavaScript interfaces take effect on the next page load, so they must be added
        // before loadMap or restoreState below.
        configureWebView()
        configureBackHandling()

        updateRecordButton()
        updateShowButton()

        retryButton.setOnClickListener { loadMap() }

        // A saved WebView state is restored instead of reloading the page. loadMap runs only on a
        // fresh start.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState)
        } else {
            loadMap()
        }

        requestLocationPermissionIfNeeded()

        startVersionPolling()
    }

    /** Periodically checks the known map styles for new tile versions. */
    private fun startVersionPolling() {
        // lifecycleScope cancels this loop when the activity is destroyed. The first check runs
        // immediately, then once every interval.
        lifecycleScope.launch(Dispatchers.IO) {
            while (true) {
                checkVersionsForKnownStyles()
                delay(VERSION_POLL_INTERVAL_MS)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menuRefresh -> {
                forceRefresh()
                true
            }
            R.id.menuInfo -> {
                webView.evaluateJavascript("window.PelsarioMap.showRecordingInfo();", null)
                true
            }
            R.id.menuSettings -> {
                startActivity(Intent(this, SettingsActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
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
        // Loading is stopped and the WebView destroyed before super.onDestroy.
        webView.stopLoading()
        webView.destroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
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
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            // The HTTP cache is bypassed, so every request goes to the network or the tile
            // interceptor.
            cacheMode = WebSettings.LOAD_NO_CACHE
            userAgentString = buildUserAgent()
        }

        webView.addJavascriptInterface(locationBridge, "PelsarioMapNative")
        webView.addJavascriptInterface(recordingBridge, "PelsarioMapRecording")
        webView.webChromeClient = MapWebChromeClient(this)
        webView.webViewClient = MapWebViewClient(this)
    }

    private fun buildUserAgent(): String {
        val base = WebSettings.getDefaultUserAgent(this)
        // The app suffix is appended to the device's default user agent.
        return "$base OfflineMap/0.10.0"
    }

    /** Routes system back presses to a dedicated callback. */
    private fun configureBackHandling() {
        onBackPressedDispatcher.addCallback(this, C_2(this))
    }

    /** Returns true when [url] is served over HTTPS from the map host. */
    fun isTrustedUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        // A URL without a host, such as a file: or data: URL, is rejected.
        val host = uri.host ?: return false

        // Only the host and the scheme are compared. The port and path are ignored.
        return host == Uri.parse(mapOrigin).host && uri.scheme == "https"
    }

    fun loadMap() {
        errorView.visibility = View.GONE
        webView.visibility = View.VISIBLE
        // This records that the remote page is shown, so the flag matches whichever of the two
        // URLs was loaded last.
        isUsingLocalMap = false
        webView.loadUrl(mapUrl)
    }

    fun loadLocalMap() {
        errorView.visibility = View.GONE
        webView.visibility = View.VISIBLE
        isUsingLocalMap = true
        webView.loadUrl(localMapUrl)
    }

    fun showError(message: String) {
        webView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        errorText.text = message
        Log.w(TAG, "Map load error: $message")
    }

    private fun setRecordingTiles(enabled: Boolean) {
        // Native state and the button change first, then the page is told about the new recording
        // mode.
        isRecordingTiles = enabled
        updateRecordButton()
        webView.evaluateJavascript("window.PelsarioMap.setRecording($enabled);", null)
    }

    private fun setShowDownloadedTiles(enabled: Boolean) {
        // Native state and the button change first, then the page is told whether to show
        // downloaded tiles.
        showDownloadedTiles = enabled
        updateShowButton()
        webView.evaluateJavascript("window.PelsarioMap.setShowDownloaded($enabled);", null)
    }

    fun updateRecordButton() {
        recordButton.text = getString(if (isRecordingTiles) R.string.recording else R.string.recorded)
        if (isRecordingTiles) {
            recordButton.setBackgroundColor(getColor(R.color.crimson))
            recordButton.setTextColor(Color.WHITE)
        } else {
            recordButton.setBackgroundColor(Color.TRANSPARENT)
            recordButton.setTextColor(MaterialColors.getColor(recordButton, com.google.android.material.R.attr.colorOnSurface))
        }
    }

    fun updateShowButton() {
        showButton.text = getString(if (showDownloadedTiles) R.string.hide else R.string.show)
        if (showDownloadedTiles) {
            showButton.setBackgroundColor(getColor(R.color.navy))
            showButton.setTextColor(Color.WHITE)
        } else {
            showButton.setBackgroundColor(Color.TRANSPARENT)
            showButton.setTextColor(MaterialColors.getColor(showButton, com.google.android.material.R.attr.colorOnSurface))
        }
    }

    private fun forceRefresh() {
        Toast.makeText(this, R.string.toast_refresh, Toast.LENGTH_SHORT).show()
        lifecycleScope.launch(Dispatchers.IO) {
            checkVersionsForKnownStyles()
            // The reload waits until all version checks finish, so the page requests tiles against
            // the updated versions.
            withContext(Dispatchers.Main) { webView.reload() }
        }
    }

    private fun requestLocationPermissionIfNeeded() {
        if (hasLocationPermission()) return

        if (shouldShowLocationRationale()) {
            showLocationRationale()
        } else {
            requestLocationPermission()
        }
    }

    fun shouldShowLocationRationale(): Boolean {
        return shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) ||
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    fun showLocationRationale() {
        AlertDialog.Builder(this)
            .setTitle(R.string.location_permission_title)
            .setMessage(R.string.location_permission_rationale)
            .setPositiveButton(android.R.string.ok) { _, _ -> requestLocationPermission() }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                // The dialog cannot be dismissed by tapping outside it. Each button resolves the
                // pending callback: Cancel denies it here, and OK passes it to the permission
                // launcher.
                pendingGeolocationCallback?.invoke(pendingGeolocationOrigin, false, false)
                pendingGeolocationOrigin = null
                pendingGeolocationCallback = null
            }
            .setCancelable(false)
            .show()
    }

    private fun showLocationPermissionDeniedMessage() {
        // This runs only when the system will no longer show a rationale and permission is still
        // missing. In that case, asking again would not show a prompt.
        if (shouldShowLocationRationale() || hasLocationPermission()) return

        AlertDialog.Builder(this)
            .setTitle(R.string.location_permission_title)
            .setMessage(R.string.location_permission_denied)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    fun openExternalUrl(url: String?) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun hasLocationPermission(): Boolean {
        // Either fine or coarse location is enough.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    fun requestLocationPermission() {
        locationPermissionLauncher.launch(
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
            ),
        )
    }

    fun centerOnUserOrLastKnown() {
        // The flag is set before the lookup, so each activity instance tries only once, even when
        // no location is found.
        if (hasCentered) return
        hasCentered = true
        lifecycleScope.launch(Dispatchers.IO) {
            val location = currentOrLastKnownLocation() ?: return@launch
            withContext(Dispatchers.Main) {
                webView.evaluateJavascript(
                    "window.PelsarioMap.setLocation(${location.latitude}, ${location.longitude}, ${location.zoom});",
                    null,
                )
            }
        }
    }

    /**
     * Returns the most recent last-known location among the preferred
     * enabled providers (gps / network / fused), or null.
     */
    @SuppressLint("MissingPermission")
    fun currentOrLastKnownLocation(): SavedLocation? {
        if (!hasLocationPermission()) {
            return null
        }

        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val enabledProviders = locationManager.getProviders(true)
        val candidateProviders = buildList {
            // Providers are preferred in the order gps, network, fused. FUSED_PROVIDER exists only
            // from API 31 (S).
            if (enabledProviders.contains(LocationManager.GPS_PROVIDER)) {
                add(LocationManager.GPS_PROVIDER)
            }
            if (enabledProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                add(LocationManager.NETWORK_PROVIDER)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                enabledProviders.contains(LocationManager.FUSED_PROVIDER)
            ) {
                add(LocationManager.FUSED_PROVIDER)
            }
        }

        // If none of the preferred providers is enabled, every enabled provider is tried. If no
        // provider is enabled at all, the result is null.
        val providers = candidateProviders.ifEmpty { enabledProviders }
        val now = System.currentTimeMillis()
        val best = providers
            .mapNotNull { provider ->
                try {
                    locationManager.getLastKnownLocation(provider)
                } catch (throwable: SecurityException) {
                    Log.w(TAG, "Cannot read last known location from $provider", throwable)
                    null
                }
            }
            .maxByOrNull { it.time }

        if (best != null) {
            Log.d(
                TAG,
                "Using last known location (age=${now - best.time}ms, accuracy=${best.accuracy})",
            )
            // The zoom is fixed at 14 here, while live updates from the location bridge use 15.
            return SavedLocation(best.latitude, best.longitude, 14.0)
        }
        return null
    }

    fun invalidateTileInWebView(style: String, z: Int, x: Int, y: Int) {
        webView.evaluateJavascript(
            "window.PelsarioMap.invalidateTile('$style', $z, $x, $y);",
            null,
        )
    }

    /** Checks each known map style for a newer tile version, one after another. */
    suspend fun checkVersionsForKnownStyles() {
        val knownStyles = listOf("mountain", "osm-carto", "roads-only", "monochrome")
        // Styles are checked one after another on the IO dispatcher, so a slow style delays the
        // ones after it.
        for (style in knownStyles) {
            val versionChecker = tileRepository.versionChecker
            withContext(Dispatchers.IO) { versionChecker.checkVersion(style) }
        }
    }

    companion object {
        private const val TAG = "MainActivity"

        @JvmField
        val VERSION_POLL_INTERVAL_MS = TimeUnit.MINUTES.toMillis(15)
    }
}
