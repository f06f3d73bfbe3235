package f50;

import com.calvinor.android.features.report.ui.user.ReportUserActivity;

/**
 * Injection entry point for the report a user screen; the activity component implements it.
 */
public interface ReportUserActivityInjector {
    void inject(ReportUserActivity activity);
}
