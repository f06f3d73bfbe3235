/*
 * ModifierNode contract whose onFocusEvent method receives a FocusStateValue.
 */
package state;

import nodes.ModifierNode;

public interface FocusEventHandler extends ModifierNode {
    void onFocusEvent(FocusStateValue focusStateValue);
}
