/*
 * Single-constant enum, InitCoreOrDefault; entries wraps the values() array through enumEntries.
 */
package app.base;

public enum InitCoreType {

    InitCoreOrDefault;

    private static final app.enums.EnumEntries entries =
            app.enums.EnumEntriesKt.enumEntries(InitCoreType.values());

}
