/*
 * Single-method interface whose inject takes a ReportUserFragment and returns nothing.
 */
package report.viewmodel;

import com.calvinor.android.features.report.ui.user.ReportUserFragment;

public interface ReportUserFragmentInjector {

    void inject(ReportUserFragment fragment);

}
