package app.media3;

import java.io.FileNotFoundException;

import app.api.InputStreamRequestBody;
import app.documents3.DocumentFile;
import app.documents3.DocumentSource2;

import kotlin.coroutines.Continuation;

/**
 * Secured upload contract; uploadSecured and prepareUpload are suspending in the Kotlin style and
 * return Object.
 */
public interface SecuredMediaUploader {

  Object uploadSecured(String root, Continuation<? super MediaGetResult> continuation);

  /**
   * Uploads a given media and its document source.
   *
   * @param media          DocumentFile to upload
   * @param documentSource Source of the document.
   * @return Info about upload.
   */
  UploadResult uploadSecuredMedia(DocumentFile media,
                                  DocumentSource2 documentSource,
                                  MediaUploadInfo mediaUploadInfo,
                                  InputStreamRequestBody.ProgressListener listener)
      throws FileNotFoundException;

  /**
   * Suspending variant that takes the same media and source as uploadSecuredMedia, without upload
   * info or a progress listener.
   */
  Object prepareUpload(DocumentFile media,
                       DocumentSource2 documentSource,
                       Continuation<? super UploadUrlResult> continuation);
}
