/*
 * Static methods that assign the analytics tracker, language provider and view-model factory into
 * WidgetUserListFragment's package-visible fields.
 */
package com.calvinor.android.features.contentlegacy;

import app.helpers.LanguageProvider;
import analytics3.AnalyticsListener;

public abstract class WidgetUserListFragmentInjector {

    public static void injectAnalyticsTracker(
        WidgetUserListFragment widgetUserListFragment,
        AnalyticsListener analyticsTracker
    ) {
        widgetUserListFragment.analyticsTracker = analyticsTracker;
    }

    public static void injectStringResolver(
        WidgetUserListFragment widgetUserListFragment,
        LanguageProvider stringResolver
    ) {
        widgetUserListFragment.stringResolver = stringResolver;
    }

    public static void injectViewModelFactory(
        WidgetUserListFragment widgetUserListFragment,
        Object viewModelFactory
    ) {
        // The factory is received as Object and cast here, so anything other than a
        // UserListViewModel.Factory throws ClassCastException.
        widgetUserListFragment.viewModelFactory = (UserListViewModel.Factory) viewModelFactory;
    }
}
