/*
 * injectNavigator assigns the given LanguageProvider directly to ReportUserFragment's tracker
 * field, with no null check.
 */
package report.viewmodel;

import com.calvinor.android.features.report.ui.user.ReportUserFragment;

import app.helpers.LanguageProvider;

public abstract class ReportUserFragmentFieldInjector {

    public static void injectNavigator(ReportUserFragment reportUserFragment, LanguageProvider languageProvider) {
        reportUserFragment.tracker = languageProvider;
    }

}
