/*
 * Single-method callback that is handed an activity instance.
 */
package post;

import com.calvinor.android.features.postshared.PostSharedCommunitiesListActivity;

public interface PostSharedListener {
    void showCommunitiesList(PostSharedCommunitiesListActivity activity);
}
