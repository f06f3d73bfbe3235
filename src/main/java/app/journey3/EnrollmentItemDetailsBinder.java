package app.journey3;

import app.links.LinkNavigator;

import com.calvinor.android.features.journeys.screen.enrollmentItemDetails.EnrollmentItemDetailsActivity;

public abstract class EnrollmentItemDetailsBinder {
  /**
   * Assigns the field directly, replacing any calviNorIntents value already on it.
   */
  public static void bindPresenter(EnrollmentItemDetailsActivity detailsActivity, LinkNavigator appIntents) {
    detailsActivity.calviNorIntents = appIntents;
  }
}
