package app.tiles;

/**
 * Saved locals and label of a suspended TileRepository2.loadTile call, so that call can resume
 * where it stopped.
 */
public final class RepositoryContinuation extends v1.c_2 {
    public Object target;
    public Object source;
    public B1.l_2 callback;
    public Object payload;
    public int zoom;
    public int x;
    public int y;
    public long sequence;
    public Object result;
    public int label;
    public final TileRepository2 repository;

    public RepositoryContinuation(TileRepository2 tileRepository, v1.c_2 completion) {
        super(completion);
        this.repository = tileRepository;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumption, so loadTile continues from this state.
        this.label |= Integer.MIN_VALUE;
        return this.repository.refreshTile(null, 0, 0, 0, 0L, null, this);
    }
}
