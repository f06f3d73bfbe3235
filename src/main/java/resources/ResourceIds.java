/*
 * Holds one public, mutable, static integer resource identifier.
 */
package resources;

public abstract class ResourceIds {

    public static int ok = 2131362028;
}
