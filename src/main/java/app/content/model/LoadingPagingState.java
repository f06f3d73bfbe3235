/*
 * Paging state while a load runs. next throws IllegalArgumentException for EmptyAction, TextAction
 * and SkipAction. PauseAction, ResumeAction, UrlAction and CloseAction give new Idle, Empty, Error
 * and Loading states.
 */
package app.content.model;

/**
 * Paging state while a load is in progress
 */
public final class LoadingPagingState implements PagingState {

    @Override
    public PagingState next(Action action) {
        if(action instanceof EmptyAction){
            throw new IllegalArgumentException("We can’t have a load more action"
                    + " if we are in loading state");
        }
        // TextAction is rejected here, so loaded text only reaches DataPagingState from the Idle,
        // Data or LoadingMore states.
        if(action instanceof TextAction){
            throw new IllegalArgumentException("We can’t have a load more action"
                    + " if we are in loading state");
        }
        if(action instanceof SkipAction){
            throw new IllegalArgumentException("We can’t have a load more action"
                    + " if we are in loading state");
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
        // A repeated CloseAction keeps loading by returning a fresh LoadingPagingState.
        if(action instanceof CloseAction){
            return new LoadingPagingState();
        }
        throw new IllegalArgumentException("This value of parameter action is not handled. "
                + "Value=" + action.toString());
    }


}
