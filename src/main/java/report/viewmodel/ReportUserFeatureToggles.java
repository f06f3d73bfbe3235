/*
 * isEnabled takes no input and returns the constant true every time.
 */
package report.viewmodel;

public abstract class ReportUserFeatureToggles {

    public static boolean isEnabled() {
        return true;
    }

}
