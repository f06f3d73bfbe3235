/*
 * Copies an upload response's file and thumbnail URL into an UploadedFile.
 */
package app.mapping9

import io.getstream.chat.android.client.api.models.UploadFileResponse
import io.getstream.chat.android.models.UploadedFile

internal fun UploadFileResponse.toUploadedFile(): UploadedFile = UploadedFile(
    file = file,
    thumbUrl = thumbUrl,
)
