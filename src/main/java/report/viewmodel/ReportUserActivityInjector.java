/*
 * Single-method interface whose inject takes a ReportUserActivity and returns nothing.
 */
package report.viewmodel;

import com.calvinor.android.features.report.ui.user.ReportUserActivity;

public interface ReportUserActivityInjector {

    void inject(ReportUserActivity activity);

}
