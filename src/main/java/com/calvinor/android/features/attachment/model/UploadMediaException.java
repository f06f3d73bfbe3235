/*
 * A checked exception for failed media uploads. The two factories build a readable message from
 * the upload details and keep the original failure as the cause.
 */
package com.calvinor.android.features.attachment.model;

public final class UploadMediaException extends Exception {
    public UploadMediaException(String message) {
        super(message);
    }

    public UploadMediaException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * For example, ("a.png", "u", "fr", e) gives: Impossible to upload file “a.png” at url u in
     * lang “fr”. A null argument is written as null.
     */
    public static UploadMediaException forFileUpload(String filePath, String serverUrl, String lang, Throwable cause) {
        StringBuilder sb = new StringBuilder();
        sb.append("Impossible to upload file “");
        sb.append(filePath);
        sb.append("” at url ");
        sb.append(serverUrl);
        sb.append(" in lang “");
        sb.append(lang);
        sb.append("”");
        return new UploadMediaException(sb.toString(), cause);
    }

    public static UploadMediaException forImageUpload(String serverUrl, String lang, Throwable cause) {
        StringBuilder sb = new StringBuilder();
        sb.append("Impossible to upload image at url ");
        sb.append(serverUrl);
        sb.append(" in lang “");
        sb.append(lang);
        sb.append("”");
        return new UploadMediaException(sb.toString(), cause);
    }
}
