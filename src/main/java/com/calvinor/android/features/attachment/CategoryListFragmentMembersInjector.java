/*
 * Writes the view-model factory and analytics listener into a CategoryListFragment's
 * package-visible fields, one static setter per field, with no null checks.
 */
package com.calvinor.android.features.attachment;

import analytics3.AnalyticsListener;

// Field setters used by dependency injection.
public abstract class CategoryListFragmentMembersInjector {
  public static void injectViewModelFactory(CategoryListFragment instance,
      MediaPickerViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectTrackingManager(CategoryListFragment instance,
      AnalyticsListener trackingManager) {
    instance.trackingManager = trackingManager;
  }
}
