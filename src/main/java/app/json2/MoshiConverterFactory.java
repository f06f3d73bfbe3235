package app.json2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.Moshi;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Convert objects to and from JSON using <a href="https://github.com/square/moshi/">Moshi</a>.
 * <p>
 * Because Moshi is so flexible in the types it supports, this converter assumes that it can handle
 * all types. If you are mixing JSON serialization with something else (such as protocol buffers),
 * you must add this instance last to allow the other converters a chance to see their types.
 */
public final class MoshiConverterFactory extends Converter.Factory {

    /**
     * Create an instance using {@code moshi} for conversion.
     */
    public static MoshiConverterFactory create(Moshi moshi) {
        // A null Moshi is rejected here, so the failure shows at setup rather than at the first
        // conversion.
        if (moshi == null) throw new NullPointerException("moshi == null");
        // Every option starts off. The fields are final, so an instance's options never change
        // after construction.
        return new MoshiConverterFactory(moshi, false, false, false, false);
    }

    private final Moshi moshi;
    private final boolean lenient;
    private final boolean failOnUnknown;
    private final boolean serializeNulls;
    private final boolean streaming;

    private MoshiConverterFactory(Moshi moshi, boolean lenient, boolean failOnUnknown,
                                  boolean serializeNulls, boolean streaming) {
        this.moshi = moshi;
        this.lenient = lenient;
        this.failOnUnknown = failOnUnknown;
        this.serializeNulls = serializeNulls;
        this.streaming = streaming;
    }

    @Override
    public Converter requestBodyConverter(Type type,
                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only the parameter's qualifier annotations go to Moshi, so a qualified adapter is chosen
        // when one matches.
        JsonAdapter<Object> adapter = moshi.adapter(type, jsonAnnotations(parameterAnnotations));
        if (lenient) {
            adapter = adapter.lenient();
        }
        if (failOnUnknown) {
            adapter = adapter.failOnUnknown();
        }
        // serializeNulls wraps last, around the lenient and failOnUnknown adapters.
        JsonAdapter<Object> adapter1 = serializeNulls ? adapter.serializeNulls() : adapter;
        return new MoshiRequestBodyConverter(adapter1, streaming);
    }

    private static Set<? extends Annotation> jsonAnnotations(Annotation[] annotations) {
        Set<Annotation> result = null;
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
                if (result == null) {
                    result = new LinkedHashSet<>();
                }
                result.add(annotation);
            }
        }
        return result != null
                ? Collections.unmodifiableSet(result)
                : Collections.<Annotation>emptySet();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                          Annotation[] annotations, Retrofit retrofit) {
        // Same option chain as the request side, so both directions decode under the same
        // settings.
        JsonAdapter<Object> adapter = moshi.adapter(type, jsonAnnotations(annotations));
        if (lenient) {
            adapter = adapter.lenient();
        }
        if (failOnUnknown) {
            adapter = adapter.failOnUnknown();
        }
        JsonAdapter<Object> adapter1 = serializeNulls ? adapter.serializeNulls() : adapter;
        // The streaming flag applies only to request bodies.
        return new MoshiResponseBodyConverter(adapter1);
    }

}
