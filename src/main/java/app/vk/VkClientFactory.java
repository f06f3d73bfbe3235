package app.vk;

import app.vkclient.VkClient;
import app.vklocal.LocalFactory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the VkClient from the arguments the component hands it.
 */
public final class VkClientFactory {
    private VkClientFactory() {
    }

    public static VkClient create(VkModule vkModule, LocalFactory localFactory) {
        return Preconditions.checkNotNullFromProvides(new VkClient(localFactory));
    }
}
