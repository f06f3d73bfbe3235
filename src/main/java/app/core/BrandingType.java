/*
 * Enumerates generic and branded variants, kept in declaration order as a Kotlin EnumEntries list.
 */
package app.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BrandingType {
    GENERIC,
    BRANDED;

    private static final EnumEntries<BrandingType> lookup = EnumEntriesKt.enumEntries(values());
}
