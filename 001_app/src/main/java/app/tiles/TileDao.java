/*
 * Combines a Room data-access object for the tiles table with drawable tint helpers, and the
 * constructor decides which role an instance plays. The database constructor stores the Room
 * database, a TileInsertionAdapter and shared statements that the Callable classes cast and run;
 * queryTile hands TileQueryCallable operation 0 to CoroutinesRoom. The no-argument constructor
 * fills the same fields with resource id tables that getToolbarIconLight scans, and the TaskRunner
 * constructor stores the runner instead. Methods cast fields to the type their constructor stored,
 * so calling one on an instance built another way can throw ClassCastException or
 * NullPointerException.
 */
package app.tiles;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.CancellationSignal;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ThemeUtils;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import appcompat.widget.ThemeStateSets;

import fr.pelsario.map.data.TileDatabase_Impl;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.internal.concurrent.TaskRunner;

public final class TileDao {
    // The fields hold different objects depending on the constructor used
    public final Object database;
    public Object insertionAdapter;
    public Object transactionExecutor;
    public Object deleteAdapter;
    public Object clearAdapter;
    /**
     * Under the database constructor this holds the statement UpdateLastAccessedCallable runs;
     * under the no-argument constructor it is the last id table getToolbarIconLight checks.
     */
    public Object tintResIds;

    public TileDao(TileDatabase_Impl tileDatabase_Impl) {
        // ClearTilesCallable, UpdateLastAccessedCallable and DeleteTileByIdCallable cast these fields, so
        // each must keep its TileStatement index (23, 24 and 21).
        this.transactionExecutor = new fr.pelsario.map.data.TileTypeConverters();
        this.database = tileDatabase_Impl;
        // The adapter keeps this DAO, and TileQueryCallable's insert branch casts this field back
        // to TileInsertionAdapter.
        this.insertionAdapter = new TileInsertionAdapter(this, tileDatabase_Impl);
        this.deleteAdapter = new TileStatement(tileDatabase_Impl, 21);
        new TileStatement(tileDatabase_Impl, 22);
        this.clearAdapter = new TileStatement(tileDatabase_Impl, 23);
        this.tintResIds = new TileStatement(tileDatabase_Impl, 24);
        new TileStatement(tileDatabase_Impl, 25);
    }

    // Resource id tables looked up by getToolbarIconLight
    public TileDao() {
        this.database = new int[]{2131165300, 2131165298, 2131165224};
        // getToolbarIconLight checks insertionAdapter, then clearAdapter, then tintResIds, so an
        // id placed in two of them would get the first table's tint.
        this.insertionAdapter = new int[]{2131165248, 2131165283, 2131165255, 2131165250, 2131165251, 2131165254, 2131165253};
        this.transactionExecutor = new int[]{2131165297, 2131165299, 2131165241, 2131165293, 2131165294, 2131165295, 2131165296};
        this.deleteAdapter = new int[]{2131165273, 2131165239, 2131165272};
        this.clearAdapter = new int[]{2131165291, 2131165301};
        this.tintResIds = new int[]{2131165227, 2131165233, 2131165228, 2131165234};
    }

    public TileDao(TaskRunner taskRunner) {
        // A null runner fails here with an exception naming taskRunner; every field other than
        // database and tintResIds stays null.
        Intrinsics.checkNotNullParameter(taskRunner, "taskRunner");
        this.database = taskRunner;
        this.tintResIds = a2.h.a_3;
    }

    /**
     * mutate() comes first so the filter changes only this drawable and not others sharing its
     * loaded state; SRC_IN keeps the drawable's alpha shape and paints it in color.
     */
    public static void applyTint(Drawable drawable, int color) {
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        drawable.mutate().setColorFilter(AppCompatDrawableManager.getPorterDuffColorFilter(color, mode));
    }

    /**
     * ColorStateList uses the first state that matches. The last entry is the fallback, and the
     * two middle states both get ColorUtils.compositeColors(overlayColor, baseColor).
     */
    public static ColorStateList createTintList(Context context, int baseColor) {
        int[][] states = {ThemeStateSets.DISABLED_STATE_SET, ThemeStateSets.PRESSED_STATE_SET, ThemeStateSets.FOCUSED_STATE_SET, ThemeStateSets.EMPTY_STATE_SET};
        // The theme overlay is blended over baseColor for the pressed and focused states; with
        // baseColor 0, which is fully transparent, the blend is just the overlay, while the
        // default state stays transparent.
        int overlayColor = ThemeUtils.getThemeAttrColor(context, 2130903265);
        return new ColorStateList(states, new int[]{ThemeUtils.getDisabledThemeAttrColor(context, 2130903262), ColorUtils.compositeColors(overlayColor, baseColor), ColorUtils.compositeColors(overlayColor, baseColor), baseColor});
    }

    /**
     * Builds a background, secondary-progress and progress stack from two drawable resources at
     * the pixel size sizeResId gives. A resource that is already a BitmapDrawable of exactly that
     * square size is reused; any other is drawn into a new ARGB_8888 bitmap of that size.
     */
    public static LayerDrawable createProgressDrawable(ResourceManagerInternal drawableManager, Context context, int sizeResId) {
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(sizeResId);
        Drawable primaryDrawable = drawableManager.getDrawable(context, 2131165287);
        Drawable secondaryDrawable = drawableManager.getDrawable(context, 2131165288);
        BitmapDrawable backgroundDrawable;
        BitmapDrawable progressDrawable;
        if ((primaryDrawable instanceof BitmapDrawable) && primaryDrawable.getIntrinsicWidth() == dimensionPixelSize && primaryDrawable.getIntrinsicHeight() == dimensionPixelSize) {
            backgroundDrawable = (BitmapDrawable) primaryDrawable;
            // The progress layer wraps the same bitmap in its own BitmapDrawable, so the X tile
            // mode set below does not change the background layer.
            progressDrawable = new BitmapDrawable(backgroundDrawable.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            primaryDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            primaryDrawable.draw(canvas);
            backgroundDrawable = new BitmapDrawable(bitmap);
            progressDrawable = new BitmapDrawable(bitmap);
        }
        // REPEAT on X tiles the square image across a wider layer instead of stretching it.
        progressDrawable.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable secondaryProgressDrawable;
        if ((secondaryDrawable instanceof BitmapDrawable) && secondaryDrawable.getIntrinsicWidth() == dimensionPixelSize && secondaryDrawable.getIntrinsicHeight() == dimensionPixelSize) {
            // The secondary layer gets no tile mode and, when reused, is the resource drawable
            // itself.
            secondaryProgressDrawable = (BitmapDrawable) secondaryDrawable;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            secondaryDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            secondaryDrawable.draw(canvas);
            secondaryProgressDrawable = new BitmapDrawable(bitmap);
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, secondaryProgressDrawable, progressDrawable});
        // The standard ids let a ProgressBar find each layer; layers draw in index order, so the
        // progress layer is on top.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    /**
     * Linear scan; an empty array returns false.
     */
    public static boolean contains(int[] values, int value) {
        for (int candidate : values) {
            if (candidate == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries single ids first, then the three id tables, and returns null for any id matched
     * nowhere; once the single ids miss, the table casts require an instance from the no-argument
     * constructor.
     */
    public ColorStateList getToolbarIconLight(Context context, int resId) {
        if (resId == 2131165244) {
            return ContextCompat.getColorStateList(context, 2131034133);
        }
        if (resId == 2131165290) {
            return ContextCompat.getColorStateList(context, 2131034136);
        }
        if (resId == 2131165289) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList colorStateList = ThemeUtils.getThemeAttrColorStateList(context, 2130903315);
            // A missing or stateless theme list has its colors built from theme attributes; a
            // stateful one supplies its own disabled and default colors, and the checked color
            // comes from a second attribute in both cases.
            if (colorStateList == null || !colorStateList.isStateful()) {
                states[0] = ThemeStateSets.DISABLED_STATE_SET;
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130903315);
                states[1] = ThemeStateSets.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130903264);
                states[2] = ThemeStateSets.EMPTY_STATE_SET;
                colors[2] = ThemeUtils.getThemeAttrColor(context, 2130903315);
            } else {
                states[0] = ThemeStateSets.DISABLED_STATE_SET;
                colors[0] = colorStateList.getColorForState(states[0], 0);
                states[1] = ThemeStateSets.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130903264);
                states[2] = ThemeStateSets.EMPTY_STATE_SET;
                colors[2] = colorStateList.getDefaultColor();
            }
            return new ColorStateList(states, colors);
        }
        if (resId == 2131165232) {
            return createTintList(context, ThemeUtils.getThemeAttrColor(context, 2130903262));
        }
        if (resId == 2131165226) {
            // Base 0 leaves the normal state transparent, so only the pressed, focused and
            // disabled states show a tint.
            return createTintList(context, 0);
        }
        if (resId == 2131165231) {
            return createTintList(context, ThemeUtils.getThemeAttrColor(context, 2130903260));
        }
        if (resId == 2131165285 || resId == 2131165286) {
            return ContextCompat.getColorStateList(context, 2131034135);
        }
        if (contains((int[]) this.insertionAdapter, resId)) {
            return ThemeUtils.getThemeAttrColorStateList(context, 2130903266);
        }
        if (contains((int[]) this.clearAdapter, resId)) {
            return ContextCompat.getColorStateList(context, 2131034132);
        }
        if (contains((int[]) this.tintResIds, resId)) {
            return ContextCompat.getColorStateList(context, 2131034131);
        }
        if (resId == 2131165282) {
            return ContextCompat.getColorStateList(context, 2131034134);
        }
        return null;
    }

    public Object queryTile(String style, int z, int x, int y, ContinuationImpl continuation) {
        // The four placeholders are bound in the order style, z, x, y; LIMIT 1 keeps at most one
        // row for operation 0, and the callable releases the query when it finishes.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT * FROM tiles\n        WHERE style = ? AND z = ? AND x = ? AND y = ?\n        LIMIT 1\n        ", 4);
        query.bindString(1, style);
        query.bindLong(2, z);
        query.bindLong(3, x);
        query.bindLong(4, y);
        // inTransaction is false, and the cancellation signal lets a cancelled coroutine stop the
        // query; the return is the TileEntity or null, or a suspension value if the call has to
        // wait.
        return CoroutinesRoom.execute((TileDatabase_Impl) this.database, false, new CancellationSignal(), new TileQueryCallable(this, query, 0), continuation);
    }
}
