/*
 * Asks the listener's owner's focus owner, found via NodeUtils.requireOwner, to invalidate that
 * listener's focus properties.
 */
package state;

import nodes.NodeUtils;

public abstract class FocusPropertiesUtils {
    public static final void invalidateFocusProperties(FocusPropertiesListener listener) {
        NodeUtils.requireOwner(listener).getFocusOwner().invalidateFocusProperties(listener);
    }
}
