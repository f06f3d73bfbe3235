/*
 * The four focus states and their two queries. isFocused is true only for Active and Captured,
 * while hasFocus is true for every state except Inactive.
 */
package state;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

import kotlin.NoWhenBranchMatchedException;

public enum FocusState implements FocusStateValue {
    Active,
    ActiveParent,
    Captured,
    Inactive;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    @Override
    public boolean isFocused() {
        switch (this) {
            case Active:
            case Captured:
                return true;
            case ActiveParent:
            case Inactive:
                return false;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * ActiveParent is where the two queries differ: hasFocus is true for it while isFocused is
     * false.
     */
    @Override
    public boolean hasFocus() {
        switch (this) {
            case Active:
            case ActiveParent:
            case Captured:
                return true;
            case Inactive:
                return false;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
