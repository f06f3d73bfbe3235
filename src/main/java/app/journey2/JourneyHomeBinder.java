package app.journey2;

import app.enrollmentlist.EnrollmentListViewModel;

import assignmentlist.AssignmentListViewModel;

import com.calvinor.android.features.journeys.screen.home.JourneyHomeActivity;

/**
 * Static setters that write the given factory directly into a public field of the activity.
 * setNavigator fills assignmentListViewModelAssistedFactory and setFilterState fills
 * enrollmentListViewModelAssistedFactory. Each call overwrites any earlier value, and a null
 * argument is stored as null.
 */
public abstract class JourneyHomeBinder {
    public static void setNavigator(JourneyHomeActivity activity, AssignmentListViewModel.Factory navigator) {
        activity.assignmentListViewModelAssistedFactory = navigator;
    }

    public static void setFilterState(JourneyHomeActivity activity, EnrollmentListViewModel.Factory filterState) {
        activity.enrollmentListViewModelAssistedFactory = filterState;
    }
}
