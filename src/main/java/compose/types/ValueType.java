/*
 * Four value kinds, with ENTRIES built once from values() in declaration order.
 */
package compose.types;

import app.enums.EnumEntries;

import app.enums.EnumEntriesKt;

enum ValueType {
    Float,
    Int,
    Color,
    Path;
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
