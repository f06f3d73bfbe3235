/*
 * Paging state that keeps an error string, taken from a UrlAction's url, and hands it out once
 * through takeMessage. next rejects EmptyAction, TextAction and SkipAction and otherwise builds a
 * fresh Idle, Empty, Error or Loading state.
 */
package app.content.model;

/**
 * Paging state holding an error message that can be taken once
 */
public final class ErrorPagingState implements PagingState {
    private final String errorMessage;
    /**
     * Set on the first takeMessage call and never cleared.
     */
    private boolean consumed = false;

    public ErrorPagingState(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public PagingState next(Action action) {
        if(action instanceof EmptyAction){
            throw new IllegalArgumentException("We can’t have a load more action"
                    + " if we are in error state");
        }
        if(action instanceof TextAction){
            throw new IllegalArgumentException("We can’t have a load more action"
                    + " if we are in error state");
        }
        if(action instanceof SkipAction){
            throw new IllegalArgumentException("We can’t have a load more action"
                    + " if we are in error state");
        }
        if(action instanceof PauseAction){
            return new IdlePagingState();
        }
        if(action instanceof ResumeAction){
            return new EmptyPagingState();
        }
        // A new UrlAction replaces this state with a fresh one, so its message can be taken again
        // even if this one was consumed.
        if(action instanceof UrlAction){
            return new ErrorPagingState(((UrlAction) action).getUrl());
        }
        if(action instanceof CloseAction){
            return new LoadingPagingState();
        }
        throw new IllegalArgumentException("This value of parameter action is not handled. "
                + "Value=" + action.toString());
    }

    /**
     * Returns errorMessage once, then null on every later call.
     */
    public String takeMessage() {
        if (consumed) {
            return null;
        }
        consumed = true;
        return errorMessage;
    }
}
