/*
 * Declares what a playback control overlay provides for a VideoView: attaching and detaching,
 * showing and hiding, loading states, a non-negative duration in milliseconds, and playing-state
 * updates.
 */
package app.playback;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

public interface PlaybackControls {
    void show();
    void setDuration(@IntRange(from = 0) long durationMillis);
    void onAttachedToView(@NonNull VideoView videoView);
    void onDetachedFromView(@NonNull VideoView videoView);
    void hide(boolean animate);

    boolean isVisible();
    void showLoading(boolean initialLoad);
    void finishLoading();
    void updatePlaybackState(boolean playing);
}
