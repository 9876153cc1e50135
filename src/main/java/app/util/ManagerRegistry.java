package app.util;

/**
 * Called when a screen stops. No manager here keeps a screen between screens (each is made for
 * its screen), so there is nothing to let go of.
 */
public class ManagerRegistry {

    public static void clearManager() {
    }
}
