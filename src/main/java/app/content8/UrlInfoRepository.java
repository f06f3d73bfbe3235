/*
 * Looks up metadata for a URL through the API client and turns the reply into an ApiLink for
 * LinkProvider callers. A successful link with images but no chosen thumbnail gets index 0, a
 * not-found reply yields a link carrying only the URL, and any other failure, an IOException
 * included, yields null.
 */
package app.content8;

import com.calvinor.android.http.model.ApiLink;
import com.calvinor.android.http.model.request.UrlInfoGetRequest;
import com.calvinor.android.http.model.response.LinkResponse;

import java.io.IOException;

import app.api.ApiClient2;
import app.api.ApiError;
import app.api.ApiResponse;
import app.helpers.CollectionUtils;
import app.media3.LinkProvider;

public final class UrlInfoRepository implements LinkProvider {

    private final ApiClient2 api;

    public UrlInfoRepository(ApiClient2 api2) {
        this.api = api2;
    }

    @Override
    public ApiLink findLink(String url) {
        try {
            ApiResponse<?> response = this.api.fetchUrlInfo(new UrlInfoGetRequest(url, null), LinkResponse.FIELDS);
            if (response.isSuccessful()) {
                // The body is cast to LinkResponse, matching the LinkResponse.FIELDS requested in
                // the call above.
                ApiLink link = ((LinkResponse) response.body()).getLink();
                // With no images there is nothing to pick as a thumbnail, so the link is returned
                // untouched.
                if (CollectionUtils.isEmpty(link.getImageUrls())) {
                    return link;
                }
                if (link.getThumbnailIndex() != null) {
                    return link;
                }
                // Images present but none selected: default to the first one.
                return link.toBuilder().setThumbnailIndex(0).build();
            }
            // Not found is not treated as an error: the caller still gets a link, just with none
            // of the fetched data.
            if (response.getCode() == ApiError.NOT_FOUND.getCode()) {
                return ApiLink.builder().setUrl(url).build();
            }
            return null;
        } catch (IOException ignore) {
            return null;
        }
    }
}
