/*
 * Receives DRM session errors and audio sink underrun reports during playback.
 */
package app.player;

public interface PlayerErrorListener {

    void onDrmSessionManagerError(Exception error);

    void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
}
