package app.state2;

import app.util3.ErrorMessage;

import java.util.List;

/**
 * Callback for operations that yield a raw, untyped list of items or an error.
 */
public interface ListObserver {

    void onItems(List items);

    void onResult(ErrorMessage result);
}
