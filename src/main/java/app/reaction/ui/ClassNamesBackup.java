/*
 * Holds a single public, non-final static string that mirrors the value held in ClassNames.
 */
package app.reaction.ui;

public abstract class ClassNamesBackup {

    public static String classNameBackup = "q70.v";
}
