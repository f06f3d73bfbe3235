package reaction;

import com.calvinor.android.features.social.userreaction.ui.UserReactionListActivity;

/**
 * Injection entry point of UserReactionListActivity: its Hilt base casts the component to this type.
 */
public interface ReactionListComponent {
    void inject(UserReactionListActivity userReactionListActivity);
}
