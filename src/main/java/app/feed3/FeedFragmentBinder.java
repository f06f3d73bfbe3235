/*
 * Writes dependencies into a FeedFragment's fields: each static method assigns its second argument
 * to one fragment field, with no null check and no required order, and a repeat call replaces the
 * earlier value. The field each method fills is fixed by its body and often differs from its
 * method and parameter names, as with injectEventBus filling mediaUrlBuilder.
 */
package app.feed3;

import app.links.CalviNorIntents;

import com.calvinor.android.features.community.ui.feed.FeedFragment;

import app.account2.OwnerUseCase;

import app.datetime.DateTimeFormatter;

import app.helpers.LanguageProvider;
import app.helpers.DateTimeFormatProvider;

import app.markdown.MarkdownRenderer;

import app.player2.StringMapper;

import coil.ImageLoader;

import app.media3.StringConverter;
import app.media3.SuffixConverter;
import app.media3.TextFormatter;
import app.media3.TextTransform;

public abstract class FeedFragmentBinder {
    /**
     * The TextTransform lands in mediaUrlBuilder, so that field's type must accept a
     * TextTransform.
     */
    public static void injectEventBus(FeedFragment fragment, TextTransform eventBus) {
        fragment.mediaUrlBuilder = eventBus;
    }

    public static void injectLogger(FeedFragment fragment, TextFormatter logger) {
        fragment.textFormatter = logger;
    }

    public static void injectRouter(FeedFragment fragment, MarkdownRenderer router) {
        fragment.markdown = router;
    }

    /**
     * A StringMapper fills videoThumbnailUrlBuilder.
     */
    public static void injectScheduler(FeedFragment fragment, StringMapper scheduler) {
        fragment.videoThumbnailUrlBuilder = scheduler;
    }

    public static void injectNavigator(FeedFragment fragment, DateTimeFormatProvider navigator) {
        fragment.dateTimeFormatProvider = navigator;
    }

    /**
     * The StringConverter goes to articleWebLinkUrlBuilder; the event link field is set separately
     * by injectReporter.
     */
    public static void injectTracker(FeedFragment fragment, StringConverter tracker) {
        fragment.articleWebLinkUrlBuilder = tracker;
    }

    public static void injectReporter(FeedFragment fragment, SuffixConverter reporter) {
        fragment.eventWebLinkUrlBuilder = reporter;
    }

    public static void injectSettings(FeedFragment fragment, LanguageProvider settings) {
        fragment.languageProvider = settings;
    }

    public static void injectImageLoader(FeedFragment fragment, ImageLoader imageLoader) {
        fragment.imageLoader = imageLoader;
    }

    /**
     * Fills dateTimeFormatter, which is separate from the dateTimeFormatProvider set by
     * injectNavigator.
     */
    public static void injectPermissions(FeedFragment fragment, DateTimeFormatter permissions) {
        fragment.dateTimeFormatter = permissions;
    }

    public static void injectDispatcher(FeedFragment fragment, CalviNorIntents appIntents) {
        fragment.calviNorIntents = appIntents;
    }

    public static void injectUserRepository(FeedFragment fragment, OwnerUseCase userRepository) {
        fragment.ownerUseCase = userRepository;
    }
}
