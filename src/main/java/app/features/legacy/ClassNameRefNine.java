/*
 * Public, reassignable static field holding one dotted class name; ClassNameRefTen holds identical
 * text.
 */
package app.features.legacy;

public abstract class ClassNameRefNine {
    public static String className = "com.calvinor.android.features.contentlegacy.x";
}
