/*
 * Public, reassignable static field holding one dotted class name; ClassNameRefFive holds
 * identical text.
 */
package app.features.legacy;

public abstract class ClassNameRefSix {
    public static String className = "com.calvinor.android.features.contentlegacy.i0";
}
