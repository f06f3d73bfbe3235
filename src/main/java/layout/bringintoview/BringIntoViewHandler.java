/*
 * Modifier-element contract whose bringIntoView receives layout coordinates, a callback and a
 * continuation, and returns an Object.
 */
package layout.bringintoview;

import androidx.compose.ui.layout.LayoutCoordinates;

import app.core.fn.ActionCallback;

import coroutines.Continuation;

import ui.modifier.ModifierElement;

public interface BringIntoViewHandler extends ModifierElement {
   Object bringIntoView(LayoutCoordinates coordinates, ActionCallback callback, Continuation continuation);
}
