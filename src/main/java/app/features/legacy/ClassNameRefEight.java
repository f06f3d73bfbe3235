/*
 * Public, reassignable static field holding one dotted class name; ClassNameRefSeven holds
 * identical text.
 */
package app.features.legacy;

public abstract class ClassNameRefEight {
    public static String className = "com.calvinor.android.features.contentlegacy.h";
}
