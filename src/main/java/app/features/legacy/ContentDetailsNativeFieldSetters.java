/*
 * Static setters that write eleven dependencies straight into fields of a
 * ContentDetailsNativeFragment, so those fields must be visible to this package. Each call only
 * assigns: nothing checks for null, the calls may run in any order, and a repeat call overwrites
 * the earlier reference. Where a method name and the field it writes differ, the assignment in the
 * body decides which field is set.
 */
package app.features.legacy;

import app.api.ApiHeaderLink;
import app.deeplink2.LinkResolver;
import app.helpers.DateTimeFormatProvider;
import app.helpers.LanguageProvider;
import coil.ImageLoader;
import app.links.CalviNorIntents;
import app.links.TimeProvider;
import app.account2.HostProvider;
import app.media3.TextTransform;
import analytics3.AnalyticsListener;
import app.result3.UserNameFormatter;
import com.calvinor.android.features.contentlegacy.ContentDetailsNativeFragment;

public abstract class ContentDetailsNativeFieldSetters {
    public static void injectLinkResolver(ContentDetailsNativeFragment instance, LinkResolver linkResolver) {
        instance.linkResolver = linkResolver;
    }

    /**
     * An AnalyticsListener is stored as the fragment's trackingManager.
     */
    public static void injectTrackingManager(ContentDetailsNativeFragment instance, AnalyticsListener trackingManager) {
        instance.trackingManager = trackingManager;
    }

    /**
     * The UserNameFormatter is the fragment's userImageUrlBuilder.
     */
    public static void injectOnHomeClicked(ContentDetailsNativeFragment instance, UserNameFormatter userNameFormatter) {
        instance.userImageUrlBuilder = userNameFormatter;
    }

    /**
     * The TimeProvider is kept by reference, so the fragment sees the same instance its injector
     * holds.
     */
    public static void injectTimeProvider(ContentDetailsNativeFragment instance, TimeProvider timeProvider) {
        instance.timeProvider = timeProvider;
    }

    public static void injectCalviNorIntents(ContentDetailsNativeFragment instance, CalviNorIntents calviNorIntents) {
        instance.calviNorIntents = calviNorIntents;
    }

    /**
     * The image loader is stored by reference, not copied.
     */
    public static void injectImageLoader(ContentDetailsNativeFragment instance, ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }

    /**
     * The LanguageProvider is the fragment's languageProvider.
     */
    public static void injectClearRecentComments(ContentDetailsNativeFragment instance, LanguageProvider languageProvider) {
        instance.languageProvider = languageProvider;
    }

    /**
     * An ApiHeaderLink instance becomes the fragment's httpClient.
     */
    public static void injectHttpClient(ContentDetailsNativeFragment instance, ApiHeaderLink httpClient) {
        instance.httpClient = httpClient;
    }

    /**
     * The HostProvider is the fragment's hostProvider.
     */
    public static void injectHandleContentIdentifier(ContentDetailsNativeFragment instance, HostProvider handleContentResponse) {
        instance.hostProvider = handleContentResponse;
    }

    public static void injectDateTimeFormatProvider(ContentDetailsNativeFragment instance, DateTimeFormatProvider dateTimeFormatProvider) {
        instance.dateTimeFormatProvider = dateTimeFormatProvider;
    }

    /**
     * The TextTransform is the fragment's mediaUrlBuilder.
     */
    public static void injectClearWidgets(ContentDetailsNativeFragment instance, TextTransform clear) {
        instance.mediaUrlBuilder = clear;
    }
}
