/*
 * Immutable record of one cached tile row. TileInsertionAdapter binds its twelve fields in this
 * order, and TileQueryCallable reads them back by column name. The shorter constructor sets id and
 * size to 0, and the insert statement turns id 0 into NULL so the database picks the row id. copy
 * derives a changed entity; equals, hashCode and toString cover all twelve fields, id included, so
 * an unsaved entity does not equal its stored row.
 */
package app.tiles;

import kotlin.jvm.internal.Intrinsics;

/**
 * Entity representing a cached tile in the database.
 */
public final class TileEntity {

    /**
     * 0 means the database should assign the id on insert.
     */
    public final long id;

    public final String style;
    public final int z;
    public final int x;
    public final int y;
    public final TileSource type;

    /**
     * May be null; it is stored as SQL NULL.
     */
    public final String packId;
    public final long size;

    // Timestamps
    public final long fetchedAt;
    public final long lastAccessedAt;

    public final long versionSequence;
    public final String sourceUrl;

    /**
     * packId is the only reference field not passed to Intrinsics.checkNotNullParameter.
     */
    public TileEntity(
            long id,
            String style,
            int z,
            int x,
            int y,
            TileSource type,
            String packId,
            long size,
            long fetchedAt,
            long lastAccessedAt,
            long versionSequence,
            String sourceUrl
    ) {
        Intrinsics.checkNotNullParameter(style, "style");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(sourceUrl, "sourceUrl");
        this.id = id;
        this.style = style;
        this.z = z;
        this.x = x;
        this.y = y;
        this.type = type;
        this.packId = packId;
        this.size = size;
        this.fetchedAt = fetchedAt;
        this.lastAccessedAt = lastAccessedAt;
        this.versionSequence = versionSequence;
        this.sourceUrl = sourceUrl;
    }

    public TileEntity(
            String style,
            int z,
            int x,
            int y,
            TileSource type,
            String packId,
            long fetchedAt,
            long lastAccessedAt,
            long versionSequence,
            String sourceUrl
    ) {
        // Both id and size are fixed at 0, and 0 is the id value the insert treats as new.
        this(0L, style, z, x, y, type, packId, 0L, fetchedAt, lastAccessedAt, versionSequence, sourceUrl);
    }

    /** Copies an entity; each set bit in mask keeps the original value instead of the given one. */
    public static TileEntity copy(TileEntity entity, TileSource type, String packId, long size, long lastAccessedAt, int mask) {
        // A clear 0x1 bit gives id 0, not a caller value, since there is no id parameter. Example:
        // mask 0x21 keeps id and type and takes packId, size and lastAccessedAt from the
        // arguments; mask 0 resets id to 0 and takes all four arguments.
        long id = (mask & 1) != 0 ? entity.id : 0L;
        TileSource newType = (mask & 0x20) != 0 ? entity.type : type;
        String newPackId = (mask & 0x40) != 0 ? entity.packId : packId;
        long newSize = (mask & 0x80) != 0 ? entity.size : size;
        long newLastAccessedAt = (mask & 0x200) != 0 ? entity.lastAccessedAt : lastAccessedAt;
        // Bits other than 0x1, 0x20, 0x40, 0x80 and 0x200 are ignored; style, z, x, y, fetchedAt,
        // versionSequence and sourceUrl are always copied.
        return new TileEntity(id, entity.style, entity.z, entity.x, entity.y, newType, newPackId, newSize,
                entity.fetchedAt, newLastAccessedAt, entity.versionSequence, entity.sourceUrl);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TileEntity)) {
            return false;
        }
        TileEntity that = (TileEntity) other;
        // The enum type is compared by identity and the strings with null-aware equality, which
        // only packId needs.
        return id == that.id
                && Intrinsics.areEqual(style, that.style)
                && z == that.z
                && x == that.x
                && y == that.y
                && type == that.type
                && Intrinsics.areEqual(packId, that.packId)
                && size == that.size
                && fetchedAt == that.fetchedAt
                && lastAccessedAt == that.lastAccessedAt
                && versionSequence == that.versionSequence
                && Intrinsics.areEqual(sourceUrl, that.sourceUrl);
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(id);
        result = 31 * result + style.hashCode();
        result = 31 * result + Integer.hashCode(z);
        result = 31 * result + Integer.hashCode(x);
        result = 31 * result + Integer.hashCode(y);
        result = 31 * result + type.hashCode();
        // packId is the one field that can be null, and in that case it hashes to 0.
        result = 31 * result + (packId == null ? 0 : packId.hashCode());
        result = 31 * result + Long.hashCode(size);
        result = 31 * result + Long.hashCode(fetchedAt);
        result = 31 * result + Long.hashCode(lastAccessedAt);
        result = 31 * result + Long.hashCode(versionSequence);
        result = 31 * result + sourceUrl.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("TileEntity(id=").append(id).append(", style=").append(style).append(", z=")
                .append(z).append(", x=").append(x).append(", y=").append(y).append(", type=").append(type)
                .append(", packId=").append(packId).append(", size=").append(size).append(", fetchedAt=").append(fetchedAt)
                .append(", lastAccessedAt=").append(lastAccessedAt).append(", versionSequence=").append(versionSequence)
                .append(", sourceUrl=").append(sourceUrl).append(")").toString();
    }
}
