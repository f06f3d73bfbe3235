/*
 * Static setters that each store one dependency into a field of a StreamListFragment. The class is
 * abstract and has only static members, so it is used without an instance. Each setter assigns the
 * reference it receives unchanged and without a null check. The setters share no state and may be
 * called in any order.
 */
package com.calvinor.android.features.contentlegacy;

import app.links.AppIntents;
import app.account2.OwnerUseCase;
import app.media3.TextTransform;
import analytics3.AnalyticsListener;
import app.deeplink2.LinkResolver;
import app.helpers.LanguageProvider;
import coil.ImageLoader;

public abstract class StreamListFragmentInjector {
    public static void injectLocaleProvider(
            StreamListFragment figCaptioningActivity,
            LanguageProvider languageProvider
    ) {
        figCaptioningActivity.localeProvider = languageProvider;
    }

    public static void injectDateFormatter(
            StreamListFragment figCaptioningActivity,
            TextTransform textTransform
    ) {
        figCaptioningActivity.dateFormatter = textTransform;
    }

    public static void injectExternalContentResolver(
            StreamListFragment figCaptioningActivity,
            LinkResolver createDeeplinkUseCase
    ) {
        figCaptioningActivity.externalContentResolver = createDeeplinkUseCase;
    }

    public static void injectImageLoader(StreamListFragment fragment, ImageLoader imageLoader) {
        fragment.imageLoader = imageLoader;
    }

    /**
     * The factory arrives as Object and is cast to StreamListViewModelFactory. Any other type
     * throws ClassCastException here, while null passes the cast and leaves the field null.
     */
    public static void injectViewModelFactory(StreamListFragment instance, Object streamListViewModelFactory) {
        instance.viewModelFactory = (StreamListViewModel.StreamListViewModelFactory)streamListViewModelFactory;
    }

    public static void injectAnalyticsTracker(
            StreamListFragment figCaptioningActivity,
            AnalyticsListener analyticsListener
    ) {
        figCaptioningActivity.analyticsTracker = analyticsListener;
    }

    public static void injectFeatureFlags(
            StreamListFragment figCaptioningActivity,
            OwnerUseCase ownerUseCase
    ) {
        figCaptioningActivity.featureFlags = ownerUseCase;
    }

    public static void injectExternalLinkOpener(StreamListFragment fragment, AppIntents externalLinkOpener) {
        fragment.externalLinkOpener = externalLinkOpener;
    }
}
