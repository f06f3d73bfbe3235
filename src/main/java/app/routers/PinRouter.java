package app.routers;

import app.links.PinStore;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class PinRouter {
    private final PinStore pinStore;

    public PinRouter(PinStore pinStore) {
        this.pinStore = pinStore;
    }
}
