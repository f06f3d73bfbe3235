package app.api;

import com.calvinor.android.http.model.ApiMediaFile;
import com.calvinor.android.http.model.response.MediaFileResponse;
import com.squareup.moshi.Types;

import net.jalvovia.protocol.e0_2;
import ib1.h_2;
import ib1.x_2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

final class MediaFileResponseAdapter extends h_2.a_2 {

    @Override
    public h_2 d(Type type, Annotation[] annotations, x_2 retrofit) {
        Type responseType = Types.getRawType(type);
        if (responseType != MediaFileResponse.class) {
            return null;
        }
        Type mediaFileApiType = ApiMediaFile.class;
        h_2 mediaApiConverter = retrofit.g(this, mediaFileApiType, annotations);
        return body -> toMediaFileResponse(mediaApiConverter, (e0_2) body);
    }

    private static MediaFileResponse toMediaFileResponse(h_2 mediaApiConverter, e0_2 body) throws IOException {
        ApiMediaFile mediaFile = (ApiMediaFile) mediaApiConverter.convert(body);
        return new MediaFileResponse(mediaFile);
    }
}
