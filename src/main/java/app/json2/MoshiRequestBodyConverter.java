/*
 * Turns an object into a JSON RequestBody, either lazily through MoshiRequestBody when streaming
 * is set or by encoding it at once into a buffer.
 */
package app.json2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

import okio.Buffer;

final class MoshiRequestBodyConverter implements Converter<Object, RequestBody> {
    static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

    private final JsonAdapter<Object> adapter;
    private final boolean streaming;

    MoshiRequestBodyConverter(JsonAdapter<Object> adapter, boolean streaming) {
        this.adapter = adapter;
        this.streaming = streaming;
    }

    @Override
    public RequestBody convert(Object value) throws IOException {
        // Streaming defers adapter errors until the body is written; the buffered path raises them
        // here, inside convert.
        if (streaming) {
            return new MoshiRequestBody(adapter, value);
        }
        Buffer buffer = new Buffer();
        JsonWriter writer = JsonWriter.of(buffer);
        adapter.toJson(writer, value);
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }

}
