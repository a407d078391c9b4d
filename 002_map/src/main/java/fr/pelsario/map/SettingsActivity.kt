/*
 * Shows how much space the map tile cache and downloads use, lets the user pick a maximum cache
 * size from a fixed list of steps, and clears the cache. onCreate must assign the repositories and
 * views before configureSlider, bindActions and refreshUsage run, because all three read those
 * lateinit fields. The slider's value is an index into the filtered step list, not a byte count.
 * The stored setting's flow sets the slider, and moves made by the user write a new value back.
 */
package fr.pelsario.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.StatFs
import android.text.format.Formatter
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.slider.Slider
import fr.pelsario.map.data.SettingsRepository
import fr.pelsario.map.data.TileRepository
import kotlinx.coroutines.launch

class SettingsActivity : AppCompatActivity() {
  lateinit var tileRepository: TileRepository
  lateinit var settingsRepository: SettingsRepository
  lateinit var cacheSizeText: TextView
  lateinit var downloadSizeText: TextView
  lateinit var maxCacheSizeText: TextView
  lateinit var cacheSlider: Slider
  lateinit var clearCacheButton: Button

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_settings)

    val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.title = getString(R.string.settings_title)

    tileRepository = TileRepository(this, getString(R.string.map_origin))
    settingsRepository = SettingsRepository(this)
    cacheSizeText = findViewById(R.id.cache_size_text)
    downloadSizeText = findViewById(R.id.download_size_text)
    maxCacheSizeText = findViewById(R.id.max_cache_size_text)
    cacheSlider = findViewById(R.id.cache_size_slider)
    clearCacheButton = findViewById(R.id.clear_cache_button)

    configureSlider()
    bindActions()
    refreshUsage()
  }

  override fun onResume() {
    super.onResume()
    refreshUsage()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean =
    if (item.itemId == android.R.id.home) {
      finish()
      true
    } else {
      super.onOptionsItemSelected(item)
    }

  private fun configureSlider() {
    // Free space minus a 2 GB buffer, kept between 50 MB and 256 GB. For example, 10 GB free gives
    // 8 GB, so steps up to 5 GB remain (indices 0 to 14). The 50 MB floor keeps the first step, so
    // steps is never empty.
    val effectiveMaxCacheSize = availableStorageBytes().minus(STORAGE_BUFFER_BYTES)
      .coerceAtMost(MAX_CACHE_SIZE_BYTES)
      .coerceAtLeast(MIN_CACHE_SIZE_BYTES)
    val steps = CACHE_SIZE_STEPS.filter { it <= effectiveMaxCacheSize }

    cacheSlider.valueFrom = 0f
    // Material needs valueTo above valueFrom: with the 50 MB step alone, the slider stays on it.
    cacheSlider.valueTo = (steps.size - 1).coerceAtLeast(1).toFloat()
    cacheSlider.isEnabled = steps.size > 1
    cacheSlider.stepSize = 1f

    lifecycleScope.launch {
      settingsRepository.maxCacheSizeBytes.collect { maxSize ->
        val selectedIndex = steps.indexOfLast { it <= maxSize }.coerceAtLeast(0)
        cacheSlider.value = selectedIndex.toFloat()
        maxCacheSizeText.text = formatSize(steps[selectedIndex])
      }
    }

    cacheSlider.addOnChangeListener { _, value, fromUser ->
      if (!fromUser) return@addOnChangeListener
      // With valueFrom 0 and stepSize 1 the value is a whole index into steps.
      val selectedSize = steps[value.toInt()]
      maxCacheSizeText.text = formatSize(selectedSize)
      lifecycleScope.launch {
        settingsRepository.setMaxCacheSizeBytes(selectedSize)
      }
    }
  }

  private fun bindActions() {
    clearCacheButton.setOnClickListener {
      lifecycleScope.launch {
        tileRepository.clearCache()
        // Runs after clearCache returns in the same coroutine, so the shown sizes reflect the
        // cleared cache.
        refreshUsage()
      }
    }
  }

  fun refreshUsage() {
    lifecycleScope.launch {
      val cacheSize = tileRepository.cacheSizeBytes()
      val downloadSize = tileRepository.downloadSizeBytes()
      cacheSizeText.text = getString(R.string.cache_size_value, formatSize(cacheSize))
      downloadSizeText.text = getString(R.string.download_size_value, formatSize(downloadSize))
    }
  }

  /**
   * Negative byte counts are shown as zero.
   */
  fun formatSize(bytes: Long): String = Formatter.formatFileSize(this, bytes.coerceAtLeast(0L))

  private fun availableStorageBytes(): Long =
    try {
      StatFs(filesDir.path).availableBytes
    } catch (_: Exception) {
      // With this fallback the limit becomes 254 GB after the buffer, so every step except the
      // final 256 GB one stays selectable.
      MAX_CACHE_SIZE_BYTES
    }

  companion object {
    fun intent(context: Context): Intent = Intent(context, SettingsActivity::class.java)
    private const val MIN_CACHE_SIZE_BYTES = 50L * 1024L * 1024L
    private const val MAX_CACHE_SIZE_BYTES = 256L * 1024L * 1024L * 1024L
    private const val STORAGE_BUFFER_BYTES = 2L * 1024L * 1024L * 1024L
    private val CACHE_SIZE_STEPS = listOf(
      50L * 1024L * 1024L,
      100L * 1024L * 1024L,
      150L * 1024L * 1024L,
      200L * 1024L * 1024L,
      250L * 1024L * 1024L,
      300L * 1024L * 1024L,
      400L * 1024L * 1024L,
      500L * 1024L * 1024L,
      600L * 1024L * 1024L,
      700L * 1024L * 1024L,
      800L * 1024L * 1024L,
      900L * 1024L * 1024L,
      1024L * 1024L * 1024L,
      2L * 1024L * 1024L * 1024L,
      5L * 1024L * 1024L * 1024L,
      10L * 1024L * 1024L * 1024L,
      25L * 1024L * 1024L * 1024L,
      50L * 1024L * 1024L * 1024L,
      100L * 1024L * 1024L * 1024L,
      MAX_CACHE_SIZE_BYTES,
    )
  }
}
