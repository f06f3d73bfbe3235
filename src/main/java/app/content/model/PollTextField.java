/*
 * List state entered on a MoreRequest. next maps events as ColumnMapper does: a repeated
 * MoreRequest yields a fresh PollTextField, an ErrorEvent yields ActionMapper, and unknown events
 * throw.
 */
package app.content.model;

/**
 * List state after the next page was requested
 */
public final class PollTextField implements ListState {

    @Override
    public ListState next(ListEvent event) {
        if(event instanceof InitialRequest){
            return new ColumnMapper();
        }
        if(event instanceof MoreRequest){
            return new PollTextField();
        }
        if(event instanceof DataEvent){
            return new LoginResult(((DataEvent) event).getData());
        }
        if(event instanceof ErrorEvent){
            return new ActionMapper();
        }
        throw new IllegalArgumentException("This value of parameter action is not handled. "
                + "Value=" + event.toString());
    }
}
