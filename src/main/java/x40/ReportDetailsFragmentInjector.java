package x40;

import com.calvinor.android.features.report.ui.details.ReportDetailsFragment;

/**
 * Injection entry point of ReportDetailsFragment: its Hilt base casts the component to this type.
 */
public interface ReportDetailsFragmentInjector {
    void injectReportDetailsFragment(ReportDetailsFragment fragment);
}
