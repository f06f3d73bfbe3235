/*
 * Callback contract with one method that receives a UserReactionListActivity to show.
 */
package app.reaction.ui;

import com.calvinor.android.features.social.userreaction.ui.UserReactionListActivity;

public interface UserReactionListListener {

    void show(UserReactionListActivity activity);

}
