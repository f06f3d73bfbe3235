/*
 * View contract, a StateSource, that shows a list of tags or reacts to having none.
 */
package app.post4;

import java.util.List;

import lifecycle.StateSource;

public interface LanguageListContract extends StateSource {
    void onTagsEmpty();

    void showTags(List list);
}
