package app.util;

/**
 * The app's action jumps under the name most callers use; the jumps themselves are in PageJumper.
 */
public class JumpActivityUtils extends PageJumper {
}
