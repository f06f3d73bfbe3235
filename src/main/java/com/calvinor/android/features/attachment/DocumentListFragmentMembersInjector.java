/*
 * Assigns six dependencies of a DocumentListFragment straight into its package-visible fields, one
 * static setter per field, with no checks on null. Each must run before the fragment first uses
 * that field.
 */
package com.calvinor.android.features.attachment;

import app.helpers.DateTimeFormatProvider;
import app.helpers.LanguageProvider;
import coil.ImageLoader;
import app.links.CalviNorIntents;
import app.media3.TextTransform;

// Field setters used by dependency injection.
public abstract class DocumentListFragmentMembersInjector {
  /**
   * The parameter is a SelectionViewModel factory even though the field is named for a cart.
   */
  public static void injectCartViewModelFactory(DocumentListFragment instance,
      SelectionViewModel.Factory cartViewModelFactory) {
    instance.cartViewModelFactory = cartViewModelFactory;
  }

  public static void injectLanguageProvider(DocumentListFragment instance,
      LanguageProvider languageProvider) {
    instance.languageProvider = languageProvider;
  }

  public static void injectMediaUrlBuilder(DocumentListFragment instance,
      TextTransform mediaUrlBuilder) {
    instance.mediaUrlBuilder = mediaUrlBuilder;
  }

  public static void injectDateTimeFormatProvider(DocumentListFragment instance,
      DateTimeFormatProvider dateTimeFormatProvider) {
    instance.dateTimeFormatProvider = dateTimeFormatProvider;
  }

  public static void injectImageLoader(DocumentListFragment instance,
      ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  /**
   * The parameter named appIntents lands in the field calviNorIntents, so the setter's name and
   * the field's name differ.
   */
  public static void injectAppIntents(DocumentListFragment instance,
      CalviNorIntents appIntents) {
    instance.calviNorIntents = appIntents;
  }
}
