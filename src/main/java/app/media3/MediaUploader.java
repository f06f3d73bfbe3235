/*
 * Offers the same two operations as MediaTransformer: map one document file, or upload a raw media
 * list, which may throw UploadMediaException.
 */
package app.media3;

import app.documents3.DocumentFile;

import com.calvinor.android.features.attachment.model.UploadMediaException;

import java.util.List;

public interface MediaUploader {

  DocumentFile mapMedia(DocumentFile documentFile);

  List uploadMedia(List mediaItems) throws UploadMediaException;

}
