/*
 * View contract, a StateSource, that shows a list of post types or reacts to having none.
 */
package app.post4;

import java.util.List;

import lifecycle.StateSource;

public interface PostTypeListContract extends StateSource {
    void showPostTypes(List list);

    void onPostTypesEmpty();
}
