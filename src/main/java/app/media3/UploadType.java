/*
 * Two upload kinds, BINARY and FORM_DATA, chosen by callers of this enum.
 */
package app.media3;

public enum UploadType {

    BINARY,

    FORM_DATA
}
