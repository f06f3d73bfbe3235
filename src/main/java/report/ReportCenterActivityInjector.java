package report;

import com.calvinor.android.features.report.ui.center.ReportCenterActivity;

/**
 * Injection entry point of ReportCenterActivity: its Hilt base casts the component to this type.
 */
public interface ReportCenterActivityInjector {
    void inject(ReportCenterActivity reportCenterActivity);
}
