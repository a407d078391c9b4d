/*
 * Holds an immutable map position. equals compares each double with Double.compare, so NaN equals
 * NaN and 0.0 differs from -0.0. This agrees with the Double.hashCode values used in hashCode.
 */
package app.tiles;

public final class SavedLocation2 {
    public final double lat;
    public final double lng;
    public final double zoom;

    public SavedLocation2(double lat, double lng, double zoom) {
        this.lat = lat;
        this.lng = lng;
        this.zoom = zoom;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SavedLocation2)) {
            return false;
        }
        SavedLocation2 savedLocation2 = (SavedLocation2) obj;
        if (Double.compare(this.lat, savedLocation2.lat) != 0 || Double.compare(this.lng, savedLocation2.lng) != 0 || Double.compare(this.zoom, savedLocation2.zoom) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int latHash = Double.hashCode(this.lat);
        int lngHash = Double.hashCode(this.lng);
        // The hash is ((latHash * 31) + lngHash) * 31 + zoomHash, combining the fields in
        // declaration order.
        return Double.hashCode(this.zoom) + ((lngHash + (latHash * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The printed name is SavedLocation, without the trailing 2.
        return "SavedLocation(lat=" + this.lat + ", lng=" + this.lng + ", zoom=" + this.zoom + ")";
    }
}
