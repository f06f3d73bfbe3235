package injection;

import com.calvinor.android.features.contentlegacy.ui.details.webinmobile.ContentDetailsWebInMobileFragment;

/**
 * Injection entry point of ContentDetailsWebInMobileFragment: its Hilt base casts the component to this type.
 */
public interface ContentDetailsWebInMobileFragmentInjector {
    void injectContentDetailsWebInMobileFragment(ContentDetailsWebInMobileFragment contentDetailsWebInMobileFragment);
}
