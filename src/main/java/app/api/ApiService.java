package app.api;

import com.calvinor.android.http.model.request.MediaUploadRequest;
import com.calvinor.android.http.model.request.SecuredMediaUploadRequest;
import com.calvinor.android.http.model.request.VideoUploadRequest;

import java.io.IOException;

/**
 * Only getLink and getMediaFile declare IOException, so callers of getCustomer have no checked
 * exception to handle.
 */
public interface ApiService {
    ApiResponse getCustomer(SecuredMediaUploadRequest request);

    ApiResponse getLink(VideoUploadRequest request) throws IOException;

    ApiResponse getMediaFile(MediaUploadRequest request) throws IOException;
}
