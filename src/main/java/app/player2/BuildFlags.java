/*
 * Holds process-wide flags behind a single instance, because the getters are instance methods that
 * read static fields. debugMode starts false and enabled starts true, and no method in this class
 * assigns either of them.
 */
package app.player2;

public final class BuildFlags {

    public static final int MAX_ITEMS = 8;

    private static boolean debugMode;
    private static boolean enabled = true;

    private BuildFlags() { }

    public boolean getDebugMode() {
        return debugMode;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public static final BuildFlags INSTANCE = new BuildFlags();

}
