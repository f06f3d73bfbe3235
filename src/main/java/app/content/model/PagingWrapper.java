/*
 * StateStore subclass whose constructor only passes a ViewCommand to super.
 */
package app.content.model;

import app.feed2.StateStore;

public final class PagingWrapper extends StateStore {
    public PagingWrapper(ViewCommand viewCommand) {
        super(viewCommand);
    }
}
