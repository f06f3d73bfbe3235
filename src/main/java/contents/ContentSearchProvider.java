package contents;

import android.content.Context;

import app.api.ApiClientFactory;
import app.content.ContentModule;
import app.media3.TextFormatter;
import app.result3.UserNameFormatter;
import common.ApplicationScope;
import dagger.internal.Preconditions;
import media.MediaRepository;

/**
 * Dagger factory that builds the MediaRepository binding from the arguments the component hands it; the repository
 * declares no member yet.
 */
public final class ContentSearchProvider {
    private ContentSearchProvider() {
    }

    public static MediaRepository create(ContentModule contentModule, ApiClientFactory apiClientFactory, Context context,
            ApplicationScope applicationScope, UserNameFormatter userNameFormatter, TextFormatter textFormatter) {
        return Preconditions.checkNotNullFromProvides(new MediaRepository() {
        });
    }
}
