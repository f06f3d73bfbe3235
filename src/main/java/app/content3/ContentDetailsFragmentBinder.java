/*
 * Writes dependencies into a ContentDetailsFragment's fields one at a time: each static method
 * assigns its second argument to one field and returns, with no null check and no required order
 * between calls. A repeat call to the same method replaces the earlier value. The field a method
 * fills is fixed by its body, not by its method or parameter name; for example injectEventBus
 * fills timeProvider.
 */
package app.content3;

import app.links.CalviNorIntents;
import app.links.TimeProvider;

import com.calvinor.android.features.content.screen.details.ContentDetailsFragment;

import app.account2.HostProvider;

import app.helpers.DateTimeFormatProvider;
import app.helpers.LanguageProvider;

import app.deeplink2.LinkResolver;

import app.microapp.MicroAppRenderer;

import app.pixelperfect.PixelPerfectViewModel;

import app.result3.UserNameFormatter;

import coil.ImageLoader;

public abstract class ContentDetailsFragmentBinder {
    public static void injectEventBus(ContentDetailsFragment fragment, TimeProvider eventBus) {
        fragment.timeProvider = eventBus;
    }

    public static void injectNavigator(ContentDetailsFragment fragment, DateTimeFormatProvider navigator) {
        fragment.dateTimeFormatProvider = navigator;
    }

    public static void injectRouter(ContentDetailsFragment fragment, PixelPerfectViewModel.AssistedFactory router) {
        // A router argument fills pixelPerfectViewModelAssistedFactory.
        fragment.pixelPerfectViewModelAssistedFactory = router;
    }

    /**
     * The UserNameFormatter is stored in userImageUrlBuilder, so that field's type must accept a
     * UserNameFormatter.
     */
    public static void injectPermissions(ContentDetailsFragment fragment, UserNameFormatter permissions) {
        fragment.userImageUrlBuilder = permissions;
    }

    public static void injectTracker(ContentDetailsFragment fragment, LinkResolver tracker) {
        fragment.linkResolver = tracker;
    }

    public static void injectLogger(ContentDetailsFragment fragment, MicroAppRenderer logger) {
        fragment.microAppRenderer = logger;
    }

    /**
     * The HostProvider fills contentRouter, not a repository field; that field's type must accept
     * a HostProvider.
     */
    public static void injectRepository(ContentDetailsFragment fragment, HostProvider repository) {
        fragment.contentRouter = repository;
    }

    public static void injectSettings(ContentDetailsFragment fragment, LanguageProvider settings) {
        fragment.languageProvider = settings;
    }

    public static void injectImageLoader(ContentDetailsFragment fragment, ImageLoader imageLoader) {
        fragment.imageLoader = imageLoader;
    }

    /**
     * Fills calviNorIntents, which is separate from the AppIntents that
     * ContentDetailsActivityBinder sets on the activity.
     */
    public static void injectDispatcher(ContentDetailsFragment fragment, CalviNorIntents calviNorIntents) {
        fragment.calviNorIntents = calviNorIntents;
    }
}
