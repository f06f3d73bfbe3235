/*
 * Converts the API upload form field enum one to one into UploadType, BINARY to BINARY and
 * FORM_DATA to FORM_DATA.
 */
package app.media2

import com.calvinor.android.http.model.response.ApiMediaUploadFormDataField
import app.media3.UploadType

fun ApiMediaUploadFormDataField.toUploadField() =
    when (this) {
        ApiMediaUploadFormDataField.BINARY -> UploadType.BINARY
        ApiMediaUploadFormDataField.FORM_DATA -> UploadType.FORM_DATA
    }
