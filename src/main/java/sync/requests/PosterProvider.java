package sync.requests;

import inject.Checks;
import inject.InjectFactory;

public abstract class PosterProvider implements InjectFactory {
    /**
     * Fails if the factory produced no poster.
     */
    public static RequestEventListener providePoster(PosterFactory factory) {
        return (RequestEventListener) Checks.requireProvided(factory.createPoster());
    }
}
