package app.action;

import app.reaction.Reaction2;

/**
 * Pairs a Reaction2 request with a retry flag. Unlike the other actions here, it does not extend
 * Action.
 */
public interface ReactionAction {
    Reaction2 getRequest();

    boolean isRetryable();
}
