/*
 * Stores Dagger-supplied dependencies into WidgetContentListFragment's package-visible fields, one
 * static setter per dependency. Each method only assigns its field, with no null check and no
 * other side effect. Callers must pass the fragment being injected along with the value to store.
 */
package com.calvinor.android.features.contentlegacy;

import app.helpers.DateTimeFormatProvider;
import app.helpers.LanguageProvider;
import app.deeplink2.LinkResolver;
import app.media3.TextTransform;
import analytics3.AnalyticsListener;
import app.links.CalviNorIntents;

public abstract class WidgetContentListFragmentInjector {

    public static void injectAnalyticsTracker(
        WidgetContentListFragment widgetContentListFragment,
        AnalyticsListener analyticsTracker
    ) {
        widgetContentListFragment.analyticsTracker = analyticsTracker;
    }

    public static void injectContentFormatter(
        WidgetContentListFragment widgetContentListFragment,
        DateTimeFormatProvider contentFormatter
    ) {
        widgetContentListFragment.contentFormatter = contentFormatter;
    }

    public static void injectImageLoader(
        WidgetContentListFragment widgetContentListFragment,
        coil.ImageLoader imageLoader
    ) {
        widgetContentListFragment.imageLoader = imageLoader;
    }

    public static void injectLinkResolver(
        WidgetContentListFragment widgetContentListFragment,
        LinkResolver linkResolver
    ) {
        widgetContentListFragment.linkResolver = linkResolver;
    }

    public static void injectNavigator(WidgetContentListFragment widgetContentListFragment, CalviNorIntents navigator) {
        widgetContentListFragment.navigator = navigator;
    }

    public static void injectStringResolver(
        WidgetContentListFragment widgetContentListFragment,
        LanguageProvider stringResolver
    ) {
        widgetContentListFragment.stringResolver = stringResolver;
    }

    public static void injectThumbnailLoader(
        WidgetContentListFragment widgetContentListFragment,
        TextTransform thumbnailLoader
    ) {
        widgetContentListFragment.thumbnailLoader = thumbnailLoader;
    }

    /**
     * The factory parameter is typed Object, so the type is checked only by the cast below at
     * injection time.
     */
    public static void injectViewModelFactory(
        WidgetContentListFragment widgetContentListFragment,
        Object viewModelFactory
    ) {
        // Anything that is not a PrivateEvent.ContentViewModel throws ClassCastException here;
        // ContentViewModelFactoryModule is where that type is produced.
        widgetContentListFragment.viewModelFactory = (PrivateEvent.ContentViewModel) viewModelFactory;
    }
}
