/*
 * Holds one public static, non-final string field named key that any code can read or reassign.
 */
package app.post4;

public abstract class PostConstants {
    public static String key = "n30.x0";
}
