/*
 * View contract, a StateSource, that PostPresenter uses to show a list of post statuses.
 */
package app.post4;

import java.util.List;

import lifecycle.StateSource;

public interface TagListContract extends StateSource {
    void showStatuses(List list);
}
