/*
 * Writes the LanguageProvider into an AddLinkDialogFragment's package-visible field, which the
 * fragment reads for the prefill and on confirm.
 */
package com.calvinor.android.features.attachment;

import app.helpers.LanguageProvider;

// Field setters used by dependency injection.
public abstract class AddLinkDialogFragmentMembersInjector {
  public static void injectContextProvider(AddLinkDialogFragment instance,
      LanguageProvider contextProvider) {
    instance.contextProvider = contextProvider;
  }
}
