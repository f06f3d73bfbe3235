/*
 * Holds a public, non-final static TAG that any code may reassign.
 */
package info;

public abstract class InfoTags {
    public static String TAG = "bw.i";
}
