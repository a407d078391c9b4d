package arraymap;

import androidx.collection.SimpleArrayMap;

/** Stand-in for AndroidX's SimpleArrayMap under a renamed name. */
public class CompactMap extends SimpleArrayMap<Object, Object> {
}
