/*
 * Paging state holding a loaded string that takeData hands out once. next builds a fresh successor
 * for each Action type, so a second TextAction yields a new DataPagingState whose data has not
 * been taken yet.
 */
package app.content.model;

/**
 * Paging state holding data that can be taken once
 */
public final class DataPagingState implements PagingState {

    private final String data;
    /**
     * Flips to true on the first takeData call and never resets.
     */
    private boolean consumed = false;

    public DataPagingState(String data) {
        this.data = data;
    }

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
    /**
     * The first call returns data and every later call returns null; when data is null, the first
     * call looks the same as a later one.
     */
    public String takeData() {
        if (consumed) {
            return null;
        }
        consumed = true;
        return data;
    }
}
