/*
 * Contract whose inject method takes one EnrollmentItemDetailsActivity to fill in.
 */
package app.journey3;

import com.calvinor.android.features.journeys.screen.enrollmentItemDetails.EnrollmentItemDetailsActivity;

public interface EnrollmentItemDetailsInjector {
  void inject(EnrollmentItemDetailsActivity enrollmentItemDetailsActivity);
}
