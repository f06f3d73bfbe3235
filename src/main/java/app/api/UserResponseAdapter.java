package app.api;

import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.UserResponse;
import com.squareup.moshi.Types;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/** Reads the user that a call asked for (the body is the user) into its UserResponse, as CustomerResponseAdapter does the customer. */
final class UserResponseAdapter extends Converter.Factory {

    @Override
    public Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (Types.getRawType(type) != UserResponse.class) {
            return null;
        }
        Converter apiUserConverter = retrofit.nextResponseBodyConverter(this, ApiUser.class, annotations);
        return body -> toUserResponse(apiUserConverter, (ResponseBody) body);
    }

    private static UserResponse toUserResponse(Converter apiUserConverter, ResponseBody body) throws IOException {
        return new UserResponse((ApiUser) apiUserConverter.convert(body));
    }
}
