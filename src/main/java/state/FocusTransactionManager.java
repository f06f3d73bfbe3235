/*
 * Stages focus changes for FocusTargetNodes: a map holds each node's uncommitted state,
 * changeCount counts real changes, and callbacks wait in pendingCallbacks. The static access
 * methods let other classes drive the private steps. Callers mark committing, then either commit,
 * which clears the map and runs the callbacks, or clear, which calls L0 on every staged node and
 * drops the callbacks unrun. The uncommitted-state accessors work only while
 * FocusFlags.isTrackFocusEnabled is false.
 */
package state;

import androidx.collection.f1_2;
import androidx.collection.g1_2;
import androidx.collection.u0_2;
import androidx.compose.ui.focus.FocusTargetNode;

import checks.StateChecks;
import flags.FocusFlags;
import app.core.fn.ActionCallback;
import vectors.MutableVector;

import kotlin.KotlinNothingValueException;

public final class FocusTransactionManager {
    private boolean committing;
    private int changeCount;
    private final u0_2 focusStates = g1_2.b();
    private final MutableVector pendingCallbacks = new MutableVector(new ActionCallback[16], 0);

    public static final void accessSetCommitting(FocusTransactionManager manager) {
        manager.setCommitting();
    }

    public static final void accessCommitCallbacks(FocusTransactionManager manager) {
        manager.commitCallbacks();
    }

    public static final void accessClearFocusStates(FocusTransactionManager manager) {
        manager.clearFocusStates();
    }

    public static final MutableVector accessPendingCallbacks(FocusTransactionManager manager) {
        return manager.pendingCallbacks;
    }

    /**
     * Neither commitCallbacks nor clearFocusStates resets this counter.
     */
    public final int getChangeCount() {
        return this.changeCount;
    }

    private final void setCommitting() {
        this.committing = true;
    }

    private final void commitCallbacks() {
        // The map is cleared and committing reset before any callback runs, so callbacks start
        // with no staged states. Size is read once, so only callbacks present before the loop run,
        // and all of them are cleared afterwards.
        this.focusStates.k();
        this.committing = false;
        MutableVector callbacks = this.pendingCallbacks;
        Object[] content = callbacks.content;
        int size = callbacks.getSize();
        for (int index = 0; index < size; index++) {
            ((ActionCallback) content[index]).invoke();
        }
        this.pendingCallbacks.clear();
    }

    // Visits every occupied slot of the map, group by group through its metadata words.
    private final void clearFocusStates() {
        f1_2 map = this.focusStates;
        Object[] objects = map.b;
        long[] metadata = map.a;
        int last = metadata.length - 2;
        if (last >= 0) {
            int group = 0;
            while (true) {
                long slots = metadata[group];
                if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                    // The final group checks one slot fewer. With last = 1, group 0 gives 8 - 0 =
                    // 8 slots and group 1 gives 8 - 1 = 7, and the break below then ends the walk.
                    int slotCount = 8 - (~(group - last) >>> 31);
                    for (int slot = 0; slot < slotCount; slot++) {
                        // Only slots whose metadata byte is below 128 are read; their node sits at
                        // index group * 8 + slot.
                        if ((slots & 0xffL) < 128L) {
                            ((FocusTargetNode) objects[(group << 3) + slot]).L0();
                        }
                        slots >>= 8;
                    }
                    if (slotCount != 8) {
                        break;
                    }
                }
                if (group == last) {
                    break;
                }
                group++;
            }
        }
        this.focusStates.k();
        this.committing = false;
        this.pendingCallbacks.clear();
    }

    public final boolean isCommitting() {
        return this.committing;
    }

    public final FocusState getUncommittedFocusState(FocusTargetNode node) {
        if (!FocusFlags.isTrackFocusEnabled) {
            // Returns null for a node with no staged state; when the flag is on, any read throws.
            return (FocusState) this.focusStates.e(node);
        }
        throw new IllegalStateException("uncommittedFocusState must not be accessed when isTrackFocusEnabled is on".toString());
    }

    public final void setUncommittedFocusState(FocusTargetNode node, FocusState focusState) {
        if (!FocusFlags.isTrackFocusEnabled) {
            FocusState oldState = (FocusState) this.focusStates.e(node);
            // An absent entry counts as Inactive, so storing Inactive for a new node stores it
            // without raising changeCount. When the flag is on, the whole call does nothing.
            if (oldState == null) {
                oldState = FocusState.Inactive;
            }
            if (oldState != focusState) {
                this.changeCount++;
            }
            u0_2 states = this.focusStates;
            if (focusState == null) {
                StateChecks.throwIllegalArgument("requires a non-null focus state");
                throw new KotlinNothingValueException();
            }
            states.x(node, focusState);
        }
    }
}
