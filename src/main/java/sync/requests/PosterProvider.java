/*
 * Dagger provider helper that returns the factory's new listener and throws if it is null.
 */
package sync.requests;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class PosterProvider implements Factory {
    public static RequestEventListener providePoster(PosterFactory factory) {
        return Preconditions.checkNotNullFromProvides(factory.createPoster());
    }
}
