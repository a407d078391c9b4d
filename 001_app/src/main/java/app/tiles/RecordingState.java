/*
 * Holds a recording flag and a session id; only the flag is volatile.
 */
package app.tiles;

public final class RecordingState {
    public volatile boolean recording;
    public String sessionId;
}
