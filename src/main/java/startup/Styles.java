/*
 * Holds a public, non-final static theme resource id that callers can replace.
 */
package startup;

public abstract class Styles {

    public static int themeId = 2131951646;
}
