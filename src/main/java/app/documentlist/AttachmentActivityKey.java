package app.documentlist;

/**
 * Fully qualified class name.
 */

public abstract class AttachmentActivityKey {

    /**
     * Name string used as a key.
     */
    public static String NAME = "com.calvinor.android.features.attachment.b";
}
