/*
 * Holds the saved state of TileRepository2.refreshTile across a suspension. On resumption it
 * stores the result and sets the sign bit of label to mark a resumed call. It then calls
 * refreshTile again with null and zero arguments, passing itself as the continuation.
 */
package app.tiles;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class RepositoryContinuation extends ContinuationImpl {
    public Object target;
    public Object source;
    public Function1 callback;
    public Object payload;
    public int zoom;
    public int x;
    public int y;
    public long sequence;
    public Object result;
    public int label;
    public final TileRepository2 repository;

    public RepositoryContinuation(TileRepository2 tileRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = tileRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.refreshTile(null, 0, 0, 0, 0L, null, this);
    }
}
