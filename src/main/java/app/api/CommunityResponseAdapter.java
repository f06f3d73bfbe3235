/*
 * A Retrofit converter factory that handles only responses declared as CommunityResponse. It
 * parses the body as ApiCommunity with the next converter in the chain and wraps the result.
 */
package app.api;

import com.calvinor.android.http.model.ApiCommunity;
import com.calvinor.android.http.model.response.CommunityResponse;
import com.squareup.moshi.Types;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/** Reads the community that a call asked for (the body is the community) into its CommunityResponse, as CustomerResponseAdapter does the customer. */
final class CommunityResponseAdapter extends Converter.Factory {

    @Override
    public Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try the following factories for every other type.
        if (Types.getRawType(type) != CommunityResponse.class) {
            return null;
        }
        // Asking for the next converter after this factory keeps this factory from being picked
        // again for ApiCommunity.
        Converter apiCommunityConverter = retrofit.nextResponseBodyConverter(this, ApiCommunity.class, annotations);
        return body -> toCommunityResponse(apiCommunityConverter, (ResponseBody) body);
    }

    private static CommunityResponse toCommunityResponse(Converter apiCommunityConverter, ResponseBody body) throws IOException {
        return new CommunityResponse((ApiCommunity) apiCommunityConverter.convert(body));
    }
}
