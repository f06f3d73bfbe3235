/*
 * Static setters that write each dependency directly into the matching field of an
 * ApplicationUpdatedReceiver. Each method assigns exactly one field, does no checks and has no
 * side effects, so the calls can run in any order and a null argument is stored as is. The
 * receiver lives in another package, so these fields must be public for the direct assignments to
 * compile.
 */
package app.links;

import app.account2.OwnerLocalDataSource;
import app.account2.WorkScheduler;
import app.feature3.HighlightableFeatureController;

import com.calvinor.android.content.AppPreferences;
import com.calvinor.android.content.ApplicationUpdatedReceiver;

public abstract class ApplicationUpdatedReceiverFieldInjector {
  public static void injectAppPreferences(ApplicationUpdatedReceiver instance, AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }

  public static void injectAuthenticationWorkerDataSource(
      ApplicationUpdatedReceiver instance, WorkScheduler authenticationWorkerDataSource) {
    instance.authenticationWorkerDataSource = authenticationWorkerDataSource;
  }

  public static void injectHighlightableFeatureUseCase(
      ApplicationUpdatedReceiver instance, HighlightableFeatureController highlightableFeatureUseCase) {
    instance.highlightableFeatureUseCase = highlightableFeatureUseCase;
  }

  public static void injectOwnerLocalDataSource(
      ApplicationUpdatedReceiver instance, OwnerLocalDataSource ownerLocalDataSource) {
    instance.ownerLocalDataSource = ownerLocalDataSource;
  }
}
