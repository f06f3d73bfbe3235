package report;

import com.calvinor.android.features.report.ui.center.ReportCenterFragment;

/**
 * Injection entry point of ReportCenterFragment: its Hilt base casts the component to this type.
 */
public interface ReportCenterFragmentInjector {
    void injectReportCenterFragment(ReportCenterFragment reportCenterFragment);
}
