/*
 * Holds one public static tag string that is not final, so it can be reassigned.
 */
package report.viewmodel;

public abstract class ReportUserLogTagA {

    public static String tag = "f50.i";

}
