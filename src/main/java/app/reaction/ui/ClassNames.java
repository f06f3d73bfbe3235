/*
 * Holds a single public, non-final static string that any code can read or reassign at run time.
 */
package app.reaction.ui;

public abstract class ClassNames {

    public static String className = "q70.v";
}
