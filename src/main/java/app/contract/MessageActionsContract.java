package app.contract;

import kt0.d_2;

/**
 * Marker type for message actions; it adds nothing to d_2.
 */
public interface MessageActionsContract extends d_2 {
}
