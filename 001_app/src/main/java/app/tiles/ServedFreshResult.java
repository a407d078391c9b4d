/*
 * A TileResult variant that carries a tile stream for the fresh case. Equality and hashing go
 * entirely through the held stream, so two results match only when their streams are equal by the
 * stream's own equals.
 */
package app.tiles;

import fr.pelsario.map.data.TileResult;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

public final class ServedFreshResult extends TileResult {
    public final InputStream stream;

    @Override
    public final int hashCode() {
        return this.stream.hashCode();
    }

    public ServedFreshResult(InputStream inputStream) {
        super();
        // A null stream is refused here, which lets hashCode, equals and toString use it without a
        // null check.
        Intrinsics.checkNotNullParameter(inputStream, "stream");
        this.stream = inputStream;
    }

    @Override
    public final String toString() {
        return "ServedFresh(stream=" + this.stream + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServedFreshResult)) {
            return false;
        }
        ServedFreshResult servedFreshResult = (ServedFreshResult) obj;
        if (!Intrinsics.areEqual(this.stream, servedFreshResult.stream)) {
            return false;
        }
        return true;
    }
}
