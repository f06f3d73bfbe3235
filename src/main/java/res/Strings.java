/*
 * Maps the conversation screen's names to its R.string ids, every one under the conversation_
 * prefix, so its code names texts such as retry or fileTooLarge without touching R; each field is
 * copied from R when the class loads.
 */
package res;

import com.calvinor.android.R;

/**
 * Strings of the chat conversation screen.
 */
public abstract class Strings {
    public static int retry = R.string.conversation_retry;
    public static int ok = R.string.conversation_ok;
    public static int openAttachment = R.string.conversation_open_attachment;
    public static int fileTooLarge = R.string.conversation_file_too_large;
    public static int someFilesTooLarge = R.string.conversation_some_files_too_large;
    public static int pickerUnavailable = R.string.conversation_picker_unavailable;
    public static int cameraUnavailable = R.string.conversation_camera_unavailable;
    public static int conversationUnavailable = R.string.conversation_unavailable;
}
