/*
 * Transition contract: given an Action, it returns the state that follows.
 */
package app.content.model;

public interface PagingState {
   PagingState next(Action action);
}
