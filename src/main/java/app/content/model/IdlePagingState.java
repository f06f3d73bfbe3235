/*
 * Idle paging state. next accepts each of the seven Action types it checks without throwing.
 * EmptyAction and PauseAction stay idle in a new instance, TextAction carries its text into
 * DataPagingState and SkipAction starts LoadingMorePagingState. ResumeAction, UrlAction and
 * CloseAction lead to Empty, Error and Loading states.
 */
package app.content.model;

public final class IdlePagingState implements PagingState {

    @Override
    public PagingState next(Action action) {
        if(action instanceof EmptyAction){
            return new IdlePagingState();
        }
        if(action instanceof TextAction){
            return new DataPagingState(((TextAction) action).getText());
        }
        if(action instanceof SkipAction){
            return new LoadingMorePagingState();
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
