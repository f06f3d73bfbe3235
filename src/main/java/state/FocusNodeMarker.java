/*
 * Marker interface: a ModifierNode subtype that adds no methods of its own.
 */
package state;

import nodes.ModifierNode;

public interface FocusNodeMarker extends ModifierNode {
}
