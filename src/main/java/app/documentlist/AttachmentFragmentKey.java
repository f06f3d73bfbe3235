package app.documentlist;

/**
 * Fully qualified class name.
 */

public abstract class AttachmentFragmentKey {

    /**
     * Same string value as AttachmentActivityKey.NAME.
     */
    public static String NAME = "com.calvinor.android.features.attachment.b";
}
