/*
 * StateStore subclass whose constructor only passes a PagingStateBase to super.
 */
package app.content.model;

import app.feed2.StateStore;

public final class PagingAdapterWrapper extends StateStore {
    public PagingAdapterWrapper(PagingStateBase state) {
        super(state);
    }
}
