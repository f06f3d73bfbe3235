/*
 * Maps one document file, or uploads a raw list of media items, which may throw
 * UploadMediaException.
 */
package app.media3;

import app.documents3.DocumentFile;

import com.calvinor.android.features.attachment.model.UploadMediaException;

import java.util.List;

public interface MediaTransformer {

  DocumentFile mapMedia(DocumentFile documentFile);

  List uploadMedia(List mediaItems) throws UploadMediaException;

}
