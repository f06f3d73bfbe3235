/*
 * Injects by assigning a HostProvider directly to the fragment's hostProvider field, which must
 * therefore be accessible from this package.
 */
package app.webcontent;

import app.account2.HostProvider;

import com.calvinor.android.features.contentlegacy.ui.details.webinmobile.ContentDetailsWebInMobileFragment;

public abstract class WebFragmentBindings {
    public static void injectHostProvider(ContentDetailsWebInMobileFragment fragment, HostProvider hostProvider) {
        fragment.hostProvider = hostProvider;
    }
}
