package app.model.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Enum holder for contact information type.
 */
public enum ContactType {
    /**
     * Declaration order fixes ordinals; append new types rather than insert them.
     */
    CELLULAR,
    PHONE,
    EMAIL,
    CHAT,
    WEBSITE;

    /**
     * Built once from values(), so it lists types in declaration order.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
