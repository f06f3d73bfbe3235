/*
 * Creates a new RequestEventPoster on each call.
 */
package sync.requests;

public final class PosterFactory {
    RequestEventListener createPoster() {
        return new RequestEventPoster();
    }
}
