package fr.pelsario.map;

import runtime.NullChecks;

import coroutines.CoroutineLaunchers;

import android.os.Bundle;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.N_2;

import app.background.CacheSizeLoader;
import app.background.CacheSizeSliderListener;
import app.background.TileInsertTask;
import app.tiles.SettingsDataStore;
import app.tiles.TileRepository2;

import appcompat.app.ActionBar2;
import appcompat.app.CompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.datepicker.l_2;
import com.google.android.material.slider.Slider;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import listutil.Lists;

/**
 * Lets the user pick a tile-cache size with a slider whose positions are indices into the sizes
 * that fit on disk.
 */
public final class SettingsActivity extends CompatActivity {
    public TileRepository2 cacheManager;
    public SettingsDataStore storage;
    public TextView cacheSizeText;
    public TextView cacheUsageText;
    public TextView cacheLimitText;
    public Slider cacheSlider;
    public Button clearCacheButton;

    /**
     * Ascending sizes in binary units, e.g. 50 MB = 50 × 1,048,576 = 52,428,800. The filter below
     * keeps this order, so slider index i means the i-th allowed size.
     */
    public static final List<Long> cacheSizes = Lists.listOf(new Long[]{
        52_428_800L,       // 50 MB
        104_857_600L,      // 100 MB
        157_286_400L,      // 150 MB
        209_715_200L,      // 200 MB
        262_144_000L,      // 250 MB
        314_572_800L,      // 300 MB
        419_430_400L,      // 400 MB
        524_288_000L,      // 500 MB
        629_145_600L,      // 600 MB
        734_003_200L,      // 700 MB
        838_860_800L,      // 800 MB
        943_718_400L,      // 900 MB
        1_073_741_824L,    // 1 GB
        2_147_483_648L,    // 2 GB
        5_368_709_120L,    // 5 GB
        10_737_418_240L,   // 10 GB
        26_843_545_600L,   // 25 GB
        53_687_091_200L,   // 50 GB
        107_374_182_400L,  // 100 GB
        274_877_906_944L   // 256 GB (LIMIT)
    });

    public final String formatSize2(long sizeBytes) {
        // Negative sizes are shown as zero.
        String format = Formatter.formatFileSize(this, sizeBytes < 0 ? 0L : sizeBytes);
        NullChecks.checkValueNotNull(format, "formatFileSize(...)");
        return format;
    }

    public final void updateCacheInfo() {
        // Run at start and again on every resume, so usage figures follow changes made while the
        // screen was away.
        CoroutineLaunchers.launch(N_2.f(this), null, null, new CacheSizeLoader(this, null), 3);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The toolbar must be installed before getSupportActionBar can return the bar that sets
        // up-navigation and the title.
        super.onCreate(savedInstanceState);
        this.setContentView(2131427357);
        MaterialToolbar toolbar = (MaterialToolbar)this.findViewById(2131231157);
        this.setSupportActionBar(toolbar);
        ActionBar2 actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setWindowTitle(this.getString(2131755189));
        }

        String url = this.getString(2131755088);
        NullChecks.checkValueNotNull(url, "getString(...)");
        this.cacheManager = new TileRepository2(this, url);
        this.storage = new SettingsDataStore(this);
        View view = this.findViewById(2131230814);
        NullChecks.checkValueNotNull(view, "findViewById(...)");
        this.cacheSizeText = (TextView)view;
        view = this.findViewById(2131230864);
        NullChecks.checkValueNotNull(view, "findViewById(...)");
        this.cacheUsageText = (TextView)view;
        view = this.findViewById(2131230968);
        NullChecks.checkValueNotNull(view, "findViewById(...)");
        this.cacheLimitText = (TextView)view;
        view = this.findViewById(2131230813);
        NullChecks.checkValueNotNull(view, "findViewById(...)");
        this.cacheSlider = (Slider)view;
        view = this.findViewById(2131230827);
        NullChecks.checkValueNotNull(view, "findViewById(...)");
        this.clearCacheButton = (Button)view;
        // 1 << 38 bytes, equal to the last entry of cacheSizes; MIN_CACHE_SIZE equals the first
        // entry.
        long HARD_LIMIT = 274877906944L;    // 1 << 38 (256 GB)
        long MIN_CACHE_SIZE = 52428800L;    // 50 MB
        long freeDiskSpace = 0L;
        // If free space cannot be read, the hard limit is used, so every size is offered.
        try {
            File filesDir = getFilesDir();
            String s = filesDir.getPath();
            StatFs stats = new StatFs(s);
            freeDiskSpace = stats.getAvailableBytes();
        } catch (Exception e) {
            // fallback: 256GB if it fails
            freeDiskSpace = HARD_LIMIT;
        }
        // 2 GB of free space is always held back. Example: 10 GB free leaves 8 GB, so the largest
        // choice offered is 5 GB.
        long someReserve = 2147483648L;     // 2 GB
        long availableCache = freeDiskSpace - someReserve;
        long maxSize = Math.min(HARD_LIMIT, availableCache);
        // With under about 2 GB free, availableCache is negative. This floor still keeps the 50 MB
        // entry, so the list is never empty and valueTo is never below 0.
        if (maxSize < MIN_CACHE_SIZE) {
            maxSize = MIN_CACHE_SIZE;
        }
        ArrayList availableSizes = new ArrayList();
        Iterator iterator = ((Iterable)cacheSizes).iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            long size = (Long)element;
            if (size <= maxSize) {
                availableSizes.add(element);
            }
        }

        Slider slider = this.cacheSlider;
        if (slider == null) {
            NullChecks.throwUninitialized("cacheSlider");
            throw null;
        } else {
            // Range 0..count-1 with step 1: positions are list indices, not byte values.
            slider.setValueFrom(0.0F);
            slider = this.cacheSlider;
            if (slider == null) {
                NullChecks.throwUninitialized("cacheSlider");
                throw null;
            } else {
                slider.setValueTo((float)(availableSizes.size() - 1));
                slider = this.cacheSlider;
                if (slider == null) {
                    NullChecks.throwUninitialized("cacheSlider");
                    throw null;
                } else {
                    slider.setStepSize(1.0F);
                    // The task and the listener get the same filtered list, so an index means the
                    // same size in both.
                    CoroutineLaunchers.launch(N_2.f(this), null, null, new TileInsertTask(this, availableSizes, null), 3);
                    CacheSizeSliderListener listener = new CacheSizeSliderListener(availableSizes, this);
                    slider = this.cacheSlider;
                    if (slider == null) {
                        NullChecks.throwUninitialized("cacheSlider");
                        throw null;
                    } else {
                        slider.p.add(listener);
                        Button button = this.clearCacheButton;
                        if (button == null) {
                            NullChecks.throwUninitialized("clearCacheButton");
                            throw null;
                        } else {
                            button.setOnClickListener(new l_2(4, this));
                            // Runs only after every view has been found and wired.
                            this.updateCacheInfo();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        NullChecks.checkParameterNotNull(item, "item");
        boolean handled;
        // android.R.id.home
        if (item.getItemId() == 16908332) {
            this.finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.updateCacheInfo();
    }
}
