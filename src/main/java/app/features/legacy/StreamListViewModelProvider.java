/*
 * Builds a new StreamContentViewModel on each call; the view model's constructor is
 * package-private, so this provider has to live in the same package.
 */
package app.features.legacy;

import app.content9.ContentRepository;
import app.sync2.RefreshResolver;
import dagger.internal.Factory;

public abstract class StreamListViewModelProvider implements Factory<StreamContentViewModel> {
    public static StreamContentViewModel provide(ContentRepository streamRepository, RefreshResolver configRepository) {
        return new StreamContentViewModel(streamRepository, configRepository);
    }
}
