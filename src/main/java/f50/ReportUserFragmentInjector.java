package f50;

import com.calvinor.android.features.report.ui.user.ReportUserFragment;

/**
 * Injection entry point of ReportUserFragment: its Hilt base casts the component to this type.
 */
public interface ReportUserFragmentInjector {
    void injectReportUserFragment(ReportUserFragment fragment);
}
