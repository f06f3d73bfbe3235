/*
 * Static setters that assign dependencies directly into package-visible fields of
 * PostDetailsActivity, one setter per field. Each setter only writes its argument. None of them
 * checks for null or depends on the order in which they are called, so an injector can call them
 * in any order after the activity is constructed.
 */
package com.calvinor.android.features.post.ui.details;

import app.links.CalviNorIntents;

import app.helpers.DateTimeFormatProvider;
import app.helpers.LanguageProvider;

import coil.ImageLoader;

import app.markdown.MarkdownRenderer;

import app.links.TimeProvider;

import app.result3.UserNameFormatter;

public abstract class PostDetailsActivityInjector {
    public static void injectAssistedFactory(PostDetailsActivity postDetailsActivity, PostDetailsViewModel.AssistedFactory assistedFactory) {
        // A plain field write, which works because the field is visible within this package;
        // calling the setter again overwrites the earlier value.
        postDetailsActivity.assistedFactory = assistedFactory;
    }

    public static void injectDateTimeFormatProvider(PostDetailsActivity postDetailsActivity, DateTimeFormatProvider dateTimeFormatProvider) {
        postDetailsActivity.dateTimeFormatProvider = dateTimeFormatProvider;
    }

    public static void injectImageLoader(PostDetailsActivity postDetailsActivity, ImageLoader imageLoader) {
        postDetailsActivity.imageLoader = imageLoader;
    }

    public static void injectLanguageProvider(PostDetailsActivity postDetailsActivity, LanguageProvider languageProvider) {
        postDetailsActivity.languageProvider = languageProvider;
    }

    public static void injectAppIntents(PostDetailsActivity postDetailsActivity, CalviNorIntents appIntents) {
        // The parameter is named appIntents, but it is stored in the calviNorIntents field.
        postDetailsActivity.calviNorIntents = appIntents;
    }

    public static void injectMarkdown(PostDetailsActivity postDetailsActivity, MarkdownRenderer markdownRenderer) {
        // The parameter is named markdownRenderer, but it is stored in the markdown field.
        postDetailsActivity.markdown = markdownRenderer;
    }

    public static void injectTimeProvider(PostDetailsActivity postDetailsActivity, TimeProvider timeProvider) {
        postDetailsActivity.timeProvider = timeProvider;
    }

    public static void injectUserImageUrlBuilder(PostDetailsActivity postDetailsActivity, UserNameFormatter userNameFormatter) {
        // The UserNameFormatter argument is stored in the userImageUrlBuilder field, which is the
        // name PostDetailsActivity reads it under.
        postDetailsActivity.userImageUrlBuilder = userNameFormatter;
    }
}
