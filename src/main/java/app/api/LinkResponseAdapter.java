package app.api;

import com.calvinor.android.http.model.ApiLink;
import com.calvinor.android.http.model.response.LinkResponse;
import com.squareup.moshi.Types;

import net.jalvovia.protocol.e0_2;
import ib1.h_2;
import ib1.x_2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

final class LinkResponseAdapter extends h_2.a_2 {

    @Override
    public h_2 d(Type type, Annotation[] annotations, x_2 retrofit) {
        // Matches on the raw class only; any other requested type makes this adapter return null.
        Type responseType = Types.getRawType(type);
        if (responseType != LinkResponse.class) {
            return null;
        }
        Type apiLinkType = ApiLink.class;
        // Resolved once per d call and shared by every body the lambda converts.
        h_2 apiLinkConverter = retrofit.g(this, apiLinkType, annotations);
        return body -> toLinkResponse(apiLinkConverter, (e0_2) body);
    }

    /**
     * An IOException from the inner conversion is not caught here.
     */
    private static LinkResponse toLinkResponse(h_2 apiLinkConverter, e0_2 body) throws IOException {
        ApiLink apiLink = (ApiLink) apiLinkConverter.convert(body);
        return new LinkResponse(apiLink);
    }
}
