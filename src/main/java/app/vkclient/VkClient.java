package app.vkclient;

import app.vklocal.LocalFactory;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class VkClient {
    private final LocalFactory localFactory;

    public VkClient(LocalFactory localFactory) {
        this.localFactory = localFactory;
    }
}
