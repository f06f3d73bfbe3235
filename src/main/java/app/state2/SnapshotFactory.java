package app.state2;

import app.auth.Owner;
import app.userdirectory.UserDisplayUtilsKt;

import chat.ChatOwnerParam;

/**
 * Builds the owner parameter for chat from the current account.
 */
public abstract class SnapshotFactory {
    public static final ChatOwnerParam createSnapshot(Owner value) {
        return buildSnapshot(value);
    }

    /**
     * Calls getCurrentAccount() once per field and assumes it is non-null; the third constructor
     * argument is always null here.
     */
    private static final ChatOwnerParam buildSnapshot(Owner owner) {
        String id = owner.getCurrentAccount().getId();
        // The account's full name, or one built from its first and last name.
        String fullName = UserDisplayUtilsKt.buildFullName(owner.getCurrentAccount().getFullName(), owner.getCurrentAccount().getFirstName(), owner.getCurrentAccount().getLastName());
        return new ChatOwnerParam(id, fullName, null);
    }
}
