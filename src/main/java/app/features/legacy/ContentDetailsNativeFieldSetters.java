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

/**
 * Static field setters for the fragment. Several method names differ from the field they write, so
 * the assignment target is what counts.
 */
public abstract class ContentDetailsNativeFieldSetters {
    public static void injectLinkResolver(ContentDetailsNativeFragment instance, LinkResolver linkResolver) {
        instance.linkResolver = linkResolver;
    }

    public static void injectTrackingManager(ContentDetailsNativeFragment instance, AnalyticsListener trackingManager) {
        instance.trackingManager = trackingManager;
    }

    /**
     * The UserNameFormatter is stored in onHomeClicked.
     */
    public static void injectOnHomeClicked(ContentDetailsNativeFragment instance, UserNameFormatter userNameFormatter) {
        instance.onHomeClicked = userNameFormatter;
    }

    public static void injectTimeProvider(ContentDetailsNativeFragment instance, TimeProvider timeProvider) {
        instance.timeProvider = timeProvider;
    }

    public static void injectCalviNorIntents(ContentDetailsNativeFragment instance, CalviNorIntents calviNorIntents) {
        instance.calviNorIntents = calviNorIntents;
    }

    public static void injectImageLoader(ContentDetailsNativeFragment instance, ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }

    /**
     * The LanguageProvider is stored in clearRecentComments.
     */
    public static void injectClearRecentComments(ContentDetailsNativeFragment instance, LanguageProvider languageProvider) {
        instance.clearRecentComments = languageProvider;
    }

    /**
     * The ApiHeaderLink is stored in httpClient.
     */
    public static void injectHttpClient(ContentDetailsNativeFragment instance, ApiHeaderLink httpClient) {
        instance.httpClient = httpClient;
    }

    /**
     * The HostProvider is stored in handleContentIdentifier.
     */
    public static void injectHandleContentIdentifier(ContentDetailsNativeFragment instance, HostProvider handleContentResponse) {
        instance.handleContentIdentifier = handleContentResponse;
    }

    public static void injectDateTimeFormatProvider(ContentDetailsNativeFragment instance, DateTimeFormatProvider dateTimeFormatProvider) {
        instance.dateTimeFormatProvider = dateTimeFormatProvider;
    }

    /**
     * The TextTransform is stored in clearWidgets.
     */
    public static void injectClearWidgets(ContentDetailsNativeFragment instance, TextTransform clear) {
        instance.clearWidgets = clear;
    }
}
