/*
 * Retrofit converter factory that turns bodies declared as MediaFileResponse into that wrapper. It
 * parses the body as ApiMediaFile with the next registered converter, and returns null for any
 * other type.
 */
package app.api;

import com.calvinor.android.http.model.ApiMediaFile;
import com.calvinor.android.http.model.response.MediaFileResponse;
import com.squareup.moshi.Types;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

final class MediaFileResponseAdapter extends Converter.Factory {

    @Override
    public Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Type responseType = Types.getRawType(type);
        if (responseType != MediaFileResponse.class) {
            return null;
        }
        Type mediaFileApiType = ApiMediaFile.class;
        // Resolved once per declared type, then captured by the lambda below and reused for every
        // response body it converts.
        Converter mediaApiConverter = retrofit.nextResponseBodyConverter(this, mediaFileApiType, annotations);
        return body -> toMediaFileResponse(mediaApiConverter, (ResponseBody) body);
    }

    /**
     * The cast assumes the delegate converter produces an ApiMediaFile. Any other result throws
     * ClassCastException here.
     */
    private static MediaFileResponse toMediaFileResponse(Converter mediaApiConverter, ResponseBody body) throws IOException {
        ApiMediaFile mediaFile = (ApiMediaFile) mediaApiConverter.convert(body);
        return new MediaFileResponse(mediaFile);
    }
}
