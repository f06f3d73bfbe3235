package app.api;

import com.calvinor.android.http.model.request.MediaUploadRequest;
import com.calvinor.android.http.model.request.SecuredMediaUploadRequest;
import com.calvinor.android.http.model.request.VideoUploadRequest;

import java.io.IOException;

/**
 * Only the video upload and uploadMediaFile declare IOException, so callers of the secured upload
 * have no checked exception to handle. MediaRemoteDataSource implements it.
 */
public interface ApiService {
    ApiResponse sendRequest(SecuredMediaUploadRequest request);

    ApiResponse sendRequest(VideoUploadRequest request) throws IOException;

    ApiResponse uploadMediaFile(MediaUploadRequest request) throws IOException;
}
