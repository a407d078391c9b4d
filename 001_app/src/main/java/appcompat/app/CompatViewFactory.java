/*
 * Builds the AppCompat variants of common widgets, and builds any other view class by name through
 * reflection. Reflected constructors are cached in a static map shared by every instance, while
 * the argument array belongs to each instance. createView passes constructorArgs as they stand and
 * never fills them itself.
 */
package appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Constructor;

public class CompatViewFactory {

	public AppCompatTextView createTextView(Context context, AttributeSet attrs) {
		return new AppCompatTextView(context, attrs);
	}

	public AppCompatCheckBox createCheckBox(Context context, AttributeSet attrs) {
		// The third argument is a default style attribute id that is passed unchanged to the
		// widget constructor.
		return new AppCompatCheckBox(context, attrs, 2130903201);
	}

	public AppCompatRadioButton createRadioButton(Context context, AttributeSet attrs) {
		return new AppCompatRadioButton(context, attrs);
	}

	public AppCompatAutoCompleteTextView createAutoCompleteTextView(Context context, AttributeSet attrs) {
		return new AppCompatAutoCompleteTextView(context, attrs);
	}

	public AppCompatButton createButton(Context context, AttributeSet attrs) {
		return new AppCompatButton(context, attrs, 2130903183);
	}

	// Creates a view by reflection, caching its (Context, AttributeSet) constructor by name
	public final View createView(Context context, String name, String prefix) {
		SimpleArrayMap constructorMap = constructorCache;
		// The cache key is the bare name without its prefix. A name first resolved with one prefix
		// is reused under any later prefix.
		Constructor constructor = (Constructor) constructorMap.getOrDefault(name, null);

		try {
			if (constructor == null) {
				// The class is loaded without being initialised, through the context's class
				// loader. asSubclass throws if the class is not a View, and that lands in the
				// catch below.
				constructor = Class.forName(prefix != null ? prefix.concat(name) : name, false, context.getClassLoader())
					.asSubclass(View.class).getConstructor(CONSTRUCTOR_SIGNATURE);
				// Only a constructor that was found is cached, so a failed lookup is retried on
				// the next call.
				constructorMap.put(name, constructor);
			}

			constructor.setAccessible(true);
			return (View) constructor.newInstance(constructorArgs);
		} catch (Exception ex) {
			return null;
		}
	}

	public static final Class[] CONSTRUCTOR_SIGNATURE = new Class[]{Context.class, AttributeSet.class};
	public static final int[] ONCLICK_ATTRS = new int[]{android.R.attr.onClick};
	public static final int[] ACCESSIBILITY_HEADING_ATTRS = new int[]{android.R.attr.accessibilityHeading};
	public static final int[] PANE_TITLE_ATTRS = new int[]{android.R.attr.accessibilityPaneTitle};
	public static final int[] SCREEN_READER_FOCUS_ATTRS = new int[]{android.R.attr.screenReaderFocusable};
	public static final String[] WIDGET_PREFIXES = new String[]{"android.widget.", "android.view.", "android.webkit."};
	/**
	 * The cache is static and keyed by name, so one lookup serves every factory instance for the
	 * life of the process.
	 */
	public static final SimpleArrayMap constructorCache = new SimpleArrayMap();
	public final Object[] constructorArgs = new Object[2];
}
