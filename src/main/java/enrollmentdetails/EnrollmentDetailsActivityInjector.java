package enrollmentdetails;

import com.calvinor.android.features.journeys.screen.enrollmentDetails.EnrollmentDetailsActivity;

/**
 * Injection entry point of EnrollmentDetailsActivity: its Hilt base casts the component to this type.
 */
public interface EnrollmentDetailsActivityInjector {
    void inject(EnrollmentDetailsActivity enrollmentDetailsActivity);
}
