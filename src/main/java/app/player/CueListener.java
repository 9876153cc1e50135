/*
 * Receives the current list of ExoPlayer text cues to display.
 */
package app.player;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

public interface CueListener {

    void onCues(List<Cue> cues);
}
