/*
 * Contract for adding a drag handle to a Compose Modifier, plus a helper that fills in omitted
 * arguments from a bitmask. The defaults are: enabled is true, the interaction source is null, and
 * both drag callbacks are no-ops that return Unit.
 */
package ui.lazy;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.ui.Modifier;

import app.core.fn.ActionCallback;
import app.core.fn.Next;
import app.geometry.PointerOffset;

import kotlin.Unit;

public interface DraggableHandleProvider {
    Modifier draggableHandle(Modifier modifier, boolean enabled, MutableInteractionSource interactionSource, Next onDrag, ActionCallback onDragEnd);

    abstract class DraggableHandleDefaults {

        /**
         * No-op drag callback used when onDrag is omitted; the offset is ignored.
         */
        public static Unit defaultDragHandler(PointerOffset offset) {
            return draggableHandleWithDefaults$lambda$0(offset);
        }

        // Each set bit of mask replaces the matching argument with its default
        public static Modifier draggableHandleWithDefaults$default(DraggableHandleProvider draggableHandleProvider, Modifier modifier, boolean enabled, MutableInteractionSource interactionSource, Next onDrag, ActionCallback onDragEnd, int mask, Object superCall) {
            // A non-null superCall is rejected, so defaults apply only to direct calls.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: draggableHandle");
            }
            // Example: mask 5 (bits 1 and 4) forces enabled to true and a no-op onDrag, while
            // keeping the given interactionSource and onDragEnd.
            return draggableHandleProvider.draggableHandle(modifier, (mask & 1) != 0 ? true : enabled, (mask & 2) != 0 ? null : interactionSource,
                    (mask & 4) != 0 ? (given -> defaultDragHandler((PointerOffset) given)) : onDrag,
                    (mask & 8) != 0 ? (() -> draggableHandleWithDefaults$lambda$1()) : onDragEnd);
        }

        private static Unit draggableHandleWithDefaults$lambda$0(PointerOffset offset) {
            return Unit.INSTANCE;
        }

        private static Unit draggableHandleWithDefaults$lambda$1() {
            return Unit.INSTANCE;
        }
    }
}
