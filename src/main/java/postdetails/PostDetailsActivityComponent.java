package postdetails;

import com.calvinor.android.features.post.ui.details.PostDetailsActivity;

/**
 * Injection entry point of PostDetailsActivity: its Hilt base casts the component to this type.
 */
public interface PostDetailsActivityComponent {
    void inject(PostDetailsActivity postDetailsActivity);
}
