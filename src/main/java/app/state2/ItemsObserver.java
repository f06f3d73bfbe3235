package app.state2;

import app.util3.ErrorMessage;

import java.util.List;

/**
 * Same contract as ListObserver: an untyped item list, or an error.
 */
public interface ItemsObserver {
    void onItems(List items);

    void onResult(ErrorMessage result);
}
