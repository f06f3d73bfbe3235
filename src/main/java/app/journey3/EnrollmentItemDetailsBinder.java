package app.journey3;

import app.links.AppIntents;

import com.calvinor.android.features.journeys.screen.enrollmentItemDetails.EnrollmentItemDetailsActivity;

public abstract class EnrollmentItemDetailsBinder {
  /**
   * Assigns the field directly, replacing any appIntents value already on it.
   */
  public static void bindPresenter(EnrollmentItemDetailsActivity detailsActivity, AppIntents appIntents) {
    detailsActivity.appIntents = appIntents;
  }
}
