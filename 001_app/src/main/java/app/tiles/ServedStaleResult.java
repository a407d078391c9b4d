/*
 * A TileResult variant that carries a tile stream for the stale case. It compares and hashes only
 * by that stream. It is never equal to a ServedFreshResult, even when both hold the same stream,
 * because of the instanceof check.
 */
package app.tiles;

import fr.pelsario.map.data.TileResult;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

public final class ServedStaleResult extends TileResult {
    public final InputStream stream;

    @Override
    public final int hashCode() {
        return this.stream.hashCode();
    }

    public ServedStaleResult(InputStream inputStream) {
        super();
        // Construction fails on a null stream, so the other methods can dereference it freely.
        Intrinsics.checkNotNullParameter(inputStream, "stream");
        this.stream = inputStream;
    }

    @Override
    public final String toString() {
        return "ServedStale(stream=" + this.stream + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServedStaleResult)) {
            return false;
        }
        ServedStaleResult servedStaleResult = (ServedStaleResult) obj;
        if (!Intrinsics.areEqual(this.stream, servedStaleResult.stream)) {
            return false;
        }
        return true;
    }
}
