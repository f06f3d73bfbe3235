/*
 * Declares one navigation entry point that takes an EnrollmentDetailsActivity.
 */
package app.journeys;

import com.calvinor.android.features.journeys.screen.enrollmentDetails.EnrollmentDetailsActivity;

public interface EnrollmentDetailsNavigator {
  void open(final EnrollmentDetailsActivity activity);
}
