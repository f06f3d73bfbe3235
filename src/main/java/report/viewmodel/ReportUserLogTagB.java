/*
 * Holds a reassignable static tag initialized to the same text as ReportUserLogTagA.
 */
package report.viewmodel;

public abstract class ReportUserLogTagB {

    public static String tag = "f50.i";

}
