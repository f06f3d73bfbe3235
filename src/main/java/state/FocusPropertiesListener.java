/*
 * ModifierNode contract whose onFocusPropertiesChanged method receives an i_2 value.
 */
package state;

import nodes.ModifierNode;

public interface FocusPropertiesListener extends ModifierNode {
              void onFocusPropertiesChanged(androidx.compose.ui.focus.i_2 focusProperties1);
    }
