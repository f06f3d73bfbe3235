/*
 * Helpers that reach the focus owner behind a FocusTargetNode. releaseFocus and getFocusManagerOf
 * go through NodeUtils.requireOwner, while getFocusManager walks the chain by hand and tolerates
 * gaps.
 */
package state;

import androidx.compose.ui.focus.FocusTargetNode;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.node.NodeCoordinator;
import androidx.compose.ui.node.Owner;

import nodes.NodeUtils;

public abstract class FocusNodeUtils {
    public static final void releaseFocus(FocusTargetNode node) {
        NodeUtils.requireOwner(node).getFocusOwner().releaseFocus(node);
    }

    /**
     * Follows the coordinator, then k0, then p0, then the owner's focus owner; if any link is
     * null, the method returns null instead of failing.
     */
    public static final FocusTransactionManager getFocusManager(FocusTargetNode node) {
        FocusTransactionManager focusTransactionManager = null;
        NodeCoordinator coordinator = node.getNode().getCoordinator$ui_release();
        if (coordinator != null) {
            LayoutNode layoutNode = coordinator.k0();
            if (layoutNode != null) {
                Owner owner = layoutNode.p0();
                if (owner != null) {
                    FocusOwner focusOwner = owner.getFocusOwner();
                    if (focusOwner != null) {
                        focusTransactionManager = focusOwner.getFocusManager();
                    }
                }
            }
        }
        return focusTransactionManager;
    }

    /**
     * Relies on NodeUtils.requireOwner rather than null checks, so a missing owner is not turned
     * into null here.
     */
    public static final FocusTransactionManager getFocusManagerOf(FocusTargetNode node) {
        return NodeUtils.requireOwner(node).getFocusOwner().getFocusManager();
    }
}
