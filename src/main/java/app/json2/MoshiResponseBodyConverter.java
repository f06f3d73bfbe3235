/*
 * Parses a response body into an object with a Moshi adapter, skipping a leading UTF8_BOM,
 * rejecting trailing content and closing the body whether parsing succeeds or fails.
 */
package app.json2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import okio.BufferedSource;
import okio.ByteString;

final class MoshiResponseBodyConverter implements Converter<ResponseBody, Object> {
    private static final ByteString UTF8_BOM = ByteString.decodeHex("EFBBBF");

    private final JsonAdapter<Object> adapter;

    MoshiResponseBodyConverter(JsonAdapter<Object> adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object convert(ResponseBody value) throws IOException {
        return fromBody(value);
    }

    public Object fromBody(ResponseBody value) throws IOException {
        BufferedSource source = value.source();
        try {
            // The skip happens before the reader is created, so the adapter never sees those
            // bytes.
            if (source.rangeEquals(0, UTF8_BOM)) {
                source.skip(UTF8_BOM.size());
            }

            JsonReader reader = JsonReader.of(source);
            Object result = adapter.fromJson(reader);
            // Anything left after the first value, other than whitespace, ends in an exception
            // rather than being silently ignored.
            if (reader.peek() != JsonReader.Token.END_DOCUMENT) {
                throw new JsonDataException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            value.close();
        }
    }

}
