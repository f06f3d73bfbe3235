package app.vk;

import android.content.Context;
import app.vklocal.LocalFactory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the LocalFactory from the arguments the component hands it.
 */
public final class LocalFactoryFactory {
    private LocalFactoryFactory() {
    }

    public static LocalFactory create(VkModule vkModule, Context context) {
        return Preconditions.checkNotNullFromProvides(new LocalFactory(context));
    }
}
