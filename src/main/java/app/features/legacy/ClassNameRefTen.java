/*
 * Public, reassignable static field holding one dotted class name; ClassNameRefNine holds
 * identical text.
 */
package app.features.legacy;

public abstract class ClassNameRefTen {
    public static String className = "com.calvinor.android.features.contentlegacy.x";
}
