/*
 * Contract exposing a raw Map; DEFAULT.create() returns a fresh ContentDetailsPresenter on each
 * call.
 */
package app.image.compose;

import java.util.Map;

public interface StateMapProvider {
    Companion DEFAULT = Companion.INSTANCE;

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        public StateMapProvider create() {
            return new ContentDetailsPresenter();
        }
    }

    Map getMap();
}
