/*
 * Paging state for an empty list. next rejects EmptyAction, TextAction and SkipAction with
 * IllegalArgumentException. It maps PauseAction, ResumeAction, UrlAction and CloseAction to new
 * Idle, Empty, Error and Loading states, the same table LoadingPagingState and ErrorPagingState
 * use.
 */
package app.content.model;

/**
 * Paging state when the list is empty
 */
public final class EmptyPagingState implements PagingState {

    @Override
    public PagingState next(Action action) {
        // The three load-style actions all throw the same message, so the message alone does not
        // tell which one arrived.
        if(action instanceof EmptyAction){
            throw new IllegalArgumentException("We can’t have a load more action"
                    + " if we are in empty state");
        }
        if(action instanceof TextAction){
            throw new IllegalArgumentException("We can’t have a load more action"
                    + " if we are in empty state");
        }
        if(action instanceof SkipAction){
            throw new IllegalArgumentException("We can’t have a load more action"
                    + " if we are in empty state");
        }
        if(action instanceof PauseAction){
            return new IdlePagingState();
        }
        if(action instanceof ResumeAction){
            return new EmptyPagingState();
        }
        if(action instanceof UrlAction){
            return new ErrorPagingState(((UrlAction) action).getUrl());
        }
        if(action instanceof CloseAction){
            return new LoadingPagingState();
        }
        throw new IllegalArgumentException("This value of parameter action is not handled. "
                + "Value=" + action.toString());
    }


}
