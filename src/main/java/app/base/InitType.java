/*
 * Single-constant enum, InitOrDefault; entries wraps the values() array through enumEntries.
 */
package app.base;

public enum InitType {

    InitOrDefault;

    private static final app.enums.EnumEntries entries =
            app.enums.EnumEntriesKt.enumEntries(InitType.values());

}
