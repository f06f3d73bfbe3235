/*
 * Categories for logged errors, each carrying a fixed lowercase label returned by getLabel; for
 * example NOTIFICATION gives "notification" and URL gives "url".
 */
package app.error2;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum LogCategory {

    API("api"),
    LOGIN("login"),
    STORAGE("storage"),
    NOTIFICATION("notification"),
    IMAGE("image"),
    INTERNAL("internal"),
    RENDERING("rendering"),
    URL("url");

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(LogCategory.values());

    private final String label;

    LogCategory(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
