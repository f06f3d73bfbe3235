/*
 * Declares one inject method for ContentDetailsWebInMobileFragment instances; it returns nothing.
 */
package app.webcontent;

import com.calvinor.android.features.contentlegacy.ui.details.webinmobile.ContentDetailsWebInMobileFragment;

public interface WebFragmentInjector {
    void inject(ContentDetailsWebInMobileFragment fragment);
}
