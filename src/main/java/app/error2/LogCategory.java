package app.error2;

/**
 * Log categories, each holding a lowercase label string.
 */
public enum LogCategory {

    API("api"),
    LOGIN("login"),
    STORAGE("storage"),
    NOTIFICATION("notification"),
    IMAGE("image"),
    INTERNAL("internal"),
    RENDERING("rendering"),
    URL("url");

    private static final z41.a_2 entries = z41.b_2.a(LogCategory.values());

    private final String label;

    LogCategory(String label) {
        this.label = label;
    }

    /**
     * Returns the lowercase label, for example "api" for API, not the enum name.
     */
    public final String getLabel() {
        return label;
    }
}
