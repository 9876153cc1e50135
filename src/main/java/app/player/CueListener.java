package app.player;

import java.util.List;

/**
 * Receives a whole list of cues in a single call.
 */
public interface CueListener {

    void onCues(List<ka.a_2> cues);
}
