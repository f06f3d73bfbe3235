package app.api;

import com.calvinor.android.http.model.ApiCustomer;
import com.calvinor.android.http.model.response.ApiCustomerResponse;
import com.squareup.moshi.Types;

import net.jalvovia.protocol.e0_2;
import ib1.h_2;
import ib1.x_2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

final class CustomerResponseAdapter extends h_2.a_2 {

    @Override
    public h_2 d(Type type, Annotation[] annotations, x_2 retrofit) {
        // Compares the raw class, so any type arguments on the requested type are ignored when
        // matching.
        Type responseType = Types.getRawType(type);
        if (responseType != ApiCustomerResponse.class) {
            return null;
        }
        Type apiCustomerType = ApiCustomer.class;
        // Looked up once per d call and reused for every body the returned lambda converts.
        h_2 apiCustomerConverter = retrofit.g(this, apiCustomerType, annotations);
        return body -> toCustomerResponse(apiCustomerConverter, (e0_2) body);
    }

    /**
     * Wraps the decoded ApiCustomer; an IOException from the inner conversion propagates
     * unchanged.
     */
    private static ApiCustomerResponse toCustomerResponse(h_2 apiCustomerConverter, e0_2 body) throws IOException {
        ApiCustomer apiCustomer = (ApiCustomer) apiCustomerConverter.convert(body);
        return new ApiCustomerResponse(apiCustomer);
    }
}
