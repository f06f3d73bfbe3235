/*
 * List state entered on a DataEvent, keeping its string in message. next ignores that string and
 * returns the same successors as ColumnMapper and PollTextField, so another DataEvent replaces
 * this state with a new LoginResult.
 */
package app.content.model;

/**
 * List state holding loaded data
 */
public final class LoginResult implements ListState {

    private final String message;
    private boolean consumed = false;

    public LoginResult(String message) {
        this.message = message;
    }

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
