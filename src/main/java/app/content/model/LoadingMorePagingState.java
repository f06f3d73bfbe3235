/*
 * Paging state while a further page loads. next only accepts EmptyAction, TextAction and
 * SkipAction, leading to Idle, Data or a fresh LoadingMore state. PauseAction, ResumeAction,
 * UrlAction and CloseAction throw IllegalArgumentException, the mirror of the actions
 * LoadingPagingState rejects.
 */
package app.content.model;

public final class LoadingMorePagingState implements PagingState {
    @Override
    public PagingState next(Action action) {
        if(action instanceof EmptyAction){
            return new IdlePagingState();
        }
        if(action instanceof TextAction){
            return new DataPagingState(((TextAction) action).getText());
        }
        // A repeated SkipAction while already loading more is accepted and yields a new
        // LoadingMorePagingState instead of throwing.
        if(action instanceof SkipAction){
            return new LoadingMorePagingState();
        }
        if(action instanceof PauseAction){
            throw new IllegalArgumentException("We can’t have a network load action"
                    + " if we are in loading more state");
        }
        if(action instanceof ResumeAction){
            throw new IllegalArgumentException("We can’t have a network load action"
                    + " if we are in loading more state");
        }
        if(action instanceof UrlAction){
            throw new IllegalArgumentException("We can’t have a network load action"
                    + " if we are in loading more state");
        }
        if(action instanceof CloseAction){
            throw new IllegalArgumentException("We can’t have a network load action"
                    + " if we are in loading more state");
        }
        // Reached only for Action types outside the seven checked above.
        throw new IllegalArgumentException("This value of parameter action is not handled. "
                + "Value=" + action.toString());
    }
}
