package app.vk;

import android.content.Context;
import app.network.HttpClient;
import app.vkclient.SyncStore;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the SyncStore from the arguments the component hands it.
 */
public final class SyncStoreFactory {
    private SyncStoreFactory() {
    }

    public static SyncStore create(VkModule vkModule, HttpClient httpClient, Context context) {
        return Preconditions.checkNotNullFromProvides(new SyncStore(httpClient, context));
    }
}
