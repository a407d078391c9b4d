package tasks;

/** Plain stand-in for a shrunk runnable that the code only posts and removes (kind 8: the menu update). */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
