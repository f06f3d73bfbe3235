/*
 * Retrofit converter factory that handles only responses declared as ApiCustomerResponse. It
 * delegates JSON parsing to whichever converter comes next for ApiCustomer and wraps the parsed
 * object in an ApiCustomerResponse.
 */
package app.api;

import com.calvinor.android.http.model.ApiCustomer;
import com.calvinor.android.http.model.response.ApiCustomerResponse;
import com.squareup.moshi.Types;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

final class CustomerResponseAdapter extends Converter.Factory {

    @Override
    public Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // getRawType drops any generic parameters before the identity check. Returning null tells
        // Retrofit this factory does not handle the type, so Retrofit tries the next factory.
        Type responseType = Types.getRawType(type);
        if (responseType != ApiCustomerResponse.class) {
            return null;
        }
        Type apiCustomerType = ApiCustomer.class;
        // Looked up once per responseBodyConverter call and reused for every body the returned lambda converts.
        Converter apiCustomerConverter = retrofit.nextResponseBodyConverter(this, apiCustomerType, annotations);
        return body -> toCustomerResponse(apiCustomerConverter, (ResponseBody) body);
    }

    /**
     * An IOException from the delegate converter propagates to the Retrofit call. If the delegate
     * returns null, that null is passed to the ApiCustomerResponse constructor.
     */
    private static ApiCustomerResponse toCustomerResponse(Converter apiCustomerConverter, ResponseBody body) throws IOException {
        ApiCustomer apiCustomer = (ApiCustomer) apiCustomerConverter.convert(body);
        return new ApiCustomerResponse(apiCustomer);
    }
}
