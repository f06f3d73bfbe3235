/*
 * List state entered on an InitialRequest. next returns a new state for each of the four known
 * ListEvent subclasses, moving a DataEvent's string into LoginResult, and throws
 * IllegalArgumentException for anything else.
 */
package app.content.model;

/**
 * List state after the first page was requested
 */
public final class ColumnMapper implements ListState {

    @Override
    public ListState next(ListEvent event) {

        if(event instanceof InitialRequest) {
            return new ColumnMapper();
        }
        if(event instanceof MoreRequest){

        return new PollTextField();
    }
        if(event instanceof DataEvent){
        return new LoginResult(((DataEvent) event).getData());
    }
        if(event instanceof ErrorEvent) {
            return new ActionMapper();
        }
        throw new IllegalArgumentException("This value of parameter action is not handled. "
                + "Value=" + event.toString());
    }
}
