package x40;

import com.calvinor.android.features.report.ui.details.ReportDetailsActivity;

/**
 * Injection entry point for the report details screen; the activity component implements it.
 */
public interface ReportDetailsActivityInjector {
    void inject(ReportDetailsActivity activity);
}
