/*
 * Retrofit converter factory for LinkResponse bodies. Any other declared type returns null so
 * Retrofit falls through to later factories. Matching bodies are parsed as ApiLink by the next
 * converter and then wrapped.
 */
package app.api;

import com.calvinor.android.http.model.ApiLink;
import com.calvinor.android.http.model.response.LinkResponse;
import com.squareup.moshi.Types;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

final class LinkResponseAdapter extends Converter.Factory {

    @Override
    public Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Type responseType = Types.getRawType(type);
        if (responseType != LinkResponse.class) {
            return null;
        }
        Type apiLinkType = ApiLink.class;
        // nextResponseBodyConverter starts searching after this factory, so the lookup cannot
        // return this adapter again and recurse.
        Converter apiLinkConverter = retrofit.nextResponseBodyConverter(this, apiLinkType, annotations);
        return body -> toLinkResponse(apiLinkConverter, (ResponseBody) body);
    }

    /**
     * Delegate failures surface as IOException to the caller of the Retrofit call.
     */
    private static LinkResponse toLinkResponse(Converter apiLinkConverter, ResponseBody body) throws IOException {
        ApiLink apiLink = (ApiLink) apiLinkConverter.convert(body);
        return new LinkResponse(apiLink);
    }
}
