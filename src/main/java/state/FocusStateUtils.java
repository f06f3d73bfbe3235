/*
 * Looks up the effective focus state for a FocusEventHandler and clears its focus. getFocusState
 * first searches the handler's own node, descending into the delegates of DelegatingNodes whose
 * kind set matches the focus mask, and then walks the subtree below. It returns the first Active,
 * ActiveParent or Captured state it meets, and Inactive when none is found. clearFocus just
 * forwards to the owner's focus owner.
 */
package state;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusTargetNode;

import checks.StateChecks;

import nodes.DelegatingNode;
import nodes.NodeKind;
import nodes.NodeUtils;

import vectors.MutableVector;

public abstract class FocusStateUtils {
    // Checks the node itself and its delegates first, then searches the child nodes depth-first.
    public static final FocusStateValue getFocusState(FocusEventHandler handler) {
        // Every kind-set test below uses this one mask from NodeKind.mask(1024).
        int mask = NodeKind.mask(1024);
        Modifier.Node node = handler.getNode();
        MutableVector stack = null;
        while (node != null) {
            // An Inactive target does not stop the search; control drops to the stack pop so other
            // candidates are tried.
            if (node instanceof FocusTargetNode) {
                FocusState state = ((FocusTargetNode) node).B();
                switch (state) {
                    case Active:
                    case ActiveParent:
                    case Captured:
                        return state;
                    default:
                        break;
                }
            } else if ((node.getKindSet$ui_release() & mask) != 0 && node instanceof DelegatingNode) {
                Modifier.Node delegate = ((DelegatingNode) node).getDelegate$ui_release();
                int count = 0;
                for (; delegate != null; delegate = delegate.getChild$ui_release()) {
                    if ((delegate.getKindSet$ui_release() & mask) != 0) {
                        // The first matching delegate replaces node directly, so a single delegate
                        // needs no stack. From the second one on, the pending node and each
                        // further delegate go onto a lazily created stack. For delegates A, B and
                        // C with A and C matching, count ends at 2 and both A and C sit on the
                        // stack.
                        if (++count == 1) {
                            node = delegate;
                        } else {
                            if (stack == null) {
                                stack = new MutableVector(new Modifier.Node[16], 0);
                            }
                            if (node != null) {
                                stack.add(node);
                                node = null;
                            }
                            stack.add(delegate);
                        }
                    }
                }
                // Exactly one matching delegate means node already points at it, so the loop
                // re-examines it without popping.
                if (count == 1) {
                    continue;
                }
            }
            node = NodeUtils.pop(stack);
        }
        // The subtree walk needs an attached node; an unattached one is reported through
        // StateChecks before any child is read.
        if (!handler.getNode().isAttached()) {
            StateChecks.throwIllegalState("visitChildren called on an unattached node");
        }
        MutableVector branches = new MutableVector(new Modifier.Node[16], 0);
        Modifier.Node firstChild = handler.getNode().getChild$ui_release();
        // With no child in its own chain, the handler's node is passed to NodeUtils.addChild to
        // seed the walk; otherwise the search starts at that first child.
        if (firstChild == null) {
            NodeUtils.addChild(branches, handler.getNode(), false);
        } else {
            branches.add(firstChild);
        }
        while (branches.getSize() != 0) {
            Modifier.Node branch = (Modifier.Node) branches.removeAt(branches.getSize() - 1);
            // When the aggregate kind set shows no matching node in this chain, the chain is
            // skipped and NodeUtils.addChild queues what lies beyond it.
            if ((branch.getAggregateChildKindSet$ui_release() & mask) == 0) {
                NodeUtils.addChild(branches, branch, false);
                continue;
            }
            for (; branch != null; branch = branch.getChild$ui_release()) {
                if ((branch.getKindSet$ui_release() & mask) != 0) {
                    MutableVector innerStack = null;
                    while (branch != null) {
                        if (branch instanceof FocusTargetNode) {
                            FocusState state = ((FocusTargetNode) branch).B();
                            switch (state) {
                                case Active:
                                case ActiveParent:
                                case Captured:
                                    return state;
                                default:
                                    break;
                            }
                        } else if ((branch.getKindSet$ui_release() & mask) != 0 && branch instanceof DelegatingNode) {
                            Modifier.Node innerDelegate = ((DelegatingNode) branch).getDelegate$ui_release();
                            int innerCount = 0;
                            for (; innerDelegate != null; innerDelegate = innerDelegate.getChild$ui_release()) {
                                if ((innerDelegate.getKindSet$ui_release() & mask) != 0) {
                                    if (++innerCount == 1) {
                                        branch = innerDelegate;
                                    } else {
                                        if (innerStack == null) {
                                            innerStack = new MutableVector(new Modifier.Node[16], 0);
                                        }
                                        if (branch != null) {
                                            innerStack.add(branch);
                                            branch = null;
                                        }
                                        innerStack.add(innerDelegate);
                                    }
                                }
                            }
                            if (innerCount == 1) {
                                continue;
                            }
                        }
                        branch = NodeUtils.pop(innerStack);
                    }
                    // Only the first matching node of each chain is searched. After that the chain
                    // is left and nothing beneath it is queued, so nested focus nodes below it are
                    // not visited from this branch.
                    break;
                }
            }
        }
        // Reached when neither phase found an Active, ActiveParent or Captured target.
        return FocusState.Inactive;
    }

    public static final void clearFocus(FocusEventHandler handler) {
        NodeUtils.requireOwner(handler).getFocusOwner().clearFocus(handler);
    }
}
