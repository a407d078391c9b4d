package fr.pelsario.map.data

/**
 * Holds whether a manual recording is active and its pack id.
 *
 * Lifecycle: [start] generates a fresh manual pack id and flips the flag on,
 * [stop] flips it off and clears the pack id.
 */
internal class RecordingState {
    @Volatile
    var isRecording: Boolean = false
        private set

    var packId: String? = null
        private set

    /**
     * The id comes from the current millisecond, so two starts within the same millisecond produce
     * the same pack id.
     */
    fun start(): String {
        val id = "manual-${System.currentTimeMillis()}"
        // packId is written before the volatile flag, so a thread that reads isRecording as true
        // then also sees this id.
        packId = id
        isRecording = true
        return id
    }

    fun stop() {
        isRecording = false
        packId = null
    }
}
