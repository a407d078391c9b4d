/*
 * Continuation for TileRepository2.clearCache: invokeSuspend saves the resumed value in
 * resultValue, sets the top bit of label and calls clearCache again with this object.
 */
package app.tiles;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TileDaoContinuation extends ContinuationImpl {
    public TileRepository2 result;
    public Object resultValue;
    public int label;
    public final TileRepository2 repository;

    public TileDaoContinuation(TileRepository2 tileRepository2, ContinuationImpl continuation) {
        super(continuation);
        this.repository = tileRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.clearCache(this);
    }
}
