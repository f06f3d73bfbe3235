/*
 * Holds one raw integer literal in a static field that is not final.
 */
package app.di3;

public abstract class IdResources {
    public static int ID_DEFAULT = 2131296256;
}
