/*
 * Request body that defers Moshi serialization of its value until writeTo, reporting the JSON
 * media type defined in MoshiRequestBodyConverter.
 */
package app.json2;

import com.squareup.moshi.JsonAdapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

final class MoshiRequestBody extends RequestBody {
    private final JsonAdapter adapter;
    private final Object value;

    public MoshiRequestBody(JsonAdapter<Object> adapter, Object value) {
        this.adapter = adapter;
        this.value = value;
    }

    @Override
    public MediaType contentType() {
        return MoshiRequestBodyConverter.MEDIA_TYPE;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Serialization runs on every call, so a body written twice encodes the value twice.
        adapter.toJson(sink, value);
    }
}
