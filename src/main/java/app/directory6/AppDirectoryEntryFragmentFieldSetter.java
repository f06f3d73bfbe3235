package app.directory6;

import com.calvinor.android.features.app.directory.AppDirectoryEntryFragment;

import app.helpers.LanguageProvider;

import coil.ImageLoader;

import app.links.CalviNorIntents;

import analytics3.AnalyticsListener;

/**
 * Each setter writes one field directly. Parameter names differ from field names: analytics goes
 * to languageProvider, dispatcher to calviNorIntents, presenter to trackingManager.
 */
public abstract class AppDirectoryEntryFragmentFieldSetter {
    public static void setImageLoader(AppDirectoryEntryFragment instance, ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }

    public static void setAnalytics(AppDirectoryEntryFragment instance, LanguageProvider analytics) {
        instance.languageProvider = analytics;
    }

    public static void setDispatcher(AppDirectoryEntryFragment instance, CalviNorIntents dispatcher) {
        instance.calviNorIntents = dispatcher;
    }

    public static void setPresenter(AppDirectoryEntryFragment instance, AnalyticsListener presenter) {
        instance.trackingManager = presenter;
    }
}
