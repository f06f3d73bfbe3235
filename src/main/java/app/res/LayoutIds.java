package app.res;

public abstract class LayoutIds {
    /**
     * Not final, so this is not a compile-time constant. Readers load it at run time, and it
     * cannot be a switch case label.
     */
    public static int layoutMain = 2130903041;
}
