/*
 * Provides the analytics screen that the page args derive from a SavedStateHandle, passed through
 * Preconditions.checkProvidesNotNull and cast to AnalyticsScreen2.
 */
package app.webpages;

import androidx.lifecycle.SavedStateHandle;

import analytics3.AnalyticsScreen2;

import di.internal.Preconditions;
import di.internal.Provider;

public abstract class ScopedDependencyProvider implements Provider {
   public static AnalyticsScreen2 provide(WebPageArgs args, SavedStateHandle owner) {
      return (AnalyticsScreen2)Preconditions.checkProvidesNotNull(args.getAnalyticsScreenName(owner));
   }
}
