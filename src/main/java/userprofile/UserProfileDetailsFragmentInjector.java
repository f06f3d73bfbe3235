/*
 * Each static method writes one dependency straight into a field of the given
 * UserProfileDetailsFragment, so those fields must stay visible and assignable from this package.
 * The methods do not depend on each other and can run in any order. A field stays unset until its
 * method is called.
 */
package userprofile;

import app.helpers.LanguageProvider;
import app.links.CalviNorIntents;
import app.media3.Sanitizer;
import app.result3.UserNameFormatter;
import coil.ImageLoader;
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsFragment;

/**
 * Members injector of UserProfileDetailsFragment: sets the fields the screen declares.
 */
public final class UserProfileDetailsFragmentInjector {
    /**
     * No instances are made; only the static methods are used.
     */
    private UserProfileDetailsFragmentInjector() {
    }

    /**
     * The value is assigned as given, with no null check.
     */
    public static void injectAnalyticsTracker(UserProfileDetailsFragment instance, LanguageProvider analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    public static void injectUserProfileWebLinkUrlBuilder(UserProfileDetailsFragment instance,
            Sanitizer userProfileWebLinkUrlBuilder) {
        instance.userProfileWebLinkUrlBuilder = userProfileWebLinkUrlBuilder;
    }

    public static void injectImageLoader(UserProfileDetailsFragment instance, ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }

    public static void injectUserImageUrlBuilder(UserProfileDetailsFragment instance, UserNameFormatter userImageUrlBuilder) {
        instance.userImageUrlBuilder = userImageUrlBuilder;
    }

    public static void injectCalviNorIntents(UserProfileDetailsFragment instance, CalviNorIntents calviNorIntents) {
        instance.calviNorIntents = calviNorIntents;
    }
}
