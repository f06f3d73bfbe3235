/*
 * Assigns Dagger-provided dependencies straight into WidgetLinkListFragment's package-visible
 * fields, one static method per field, with no checks.
 */
package com.calvinor.android.features.contentlegacy;

import app.helpers.LanguageProvider;
import app.links.CalviNorIntents;
import analytics3.AnalyticsListener;

public abstract class WidgetLinkListFragmentInjector {

    public static void injectAnalyticsTracker(
        WidgetLinkListFragment widgetLinkListFragment,
        AnalyticsListener analyticsTracker
    ) {
        widgetLinkListFragment.analyticsTracker = analyticsTracker;
    }

    public static void injectImageLoader(WidgetLinkListFragment widgetLinkListFragment, coil.ImageLoader imageLoader) {
        widgetLinkListFragment.imageLoader = imageLoader;
    }

    public static void injectNavigator(WidgetLinkListFragment widgetLinkListFragment, CalviNorIntents navigator) {
        widgetLinkListFragment.navigator = navigator;
    }

    public static void injectStringResolver(WidgetLinkListFragment widgetLinkListFragment, LanguageProvider stringResolver) {
        widgetLinkListFragment.stringResolver = stringResolver;
    }

    /**
     * The factory arrives as Object, so its type is verified only by the cast below.
     */
    public static void injectViewModelFactory(
        WidgetLinkListFragment widgetLinkListFragment,
        Object viewModelFactory
    ) {
        // Any type other than SecuredRepository.LinkViewModelFactory throws ClassCastException
        // during injection; LinkViewModelFactoryModule builds that type.
        widgetLinkListFragment.viewModelFactory = (SecuredRepository.LinkViewModelFactory) viewModelFactory;
    }
}
