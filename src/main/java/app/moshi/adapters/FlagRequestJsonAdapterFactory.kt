/*
 * Lets Moshi write the polymorphic FlagRequest by handing each value to its concrete subtype's
 * adapter.
 */
package app.moshi.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import io.getstream.chat.android.client.api2.model.requests.FlagMessageRequest
import io.getstream.chat.android.client.api2.model.requests.FlagRequest
import io.getstream.chat.android.client.api2.model.requests.FlagUserRequest
import java.lang.reflect.Type

/**
 * This factory is used to serialize polymorphic FlagRequest objects
 */
object FlagRequestJsonAdapterFactory : JsonAdapter.Factory {
    /**
     * Matches only the exact FlagRequest type. For any other type it returns null, so Moshi tries
     * its other factories.
     */
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        return if (type == FlagRequest::class.java) FlagRequestJsonAdapter(moshi) else null
    }

    private class FlagRequestJsonAdapter(private val moshi: Moshi) : JsonAdapter<FlagRequest>() {

        // Reading is not supported: the value is skipped.
        override fun fromJson(reader: JsonReader): FlagRequest? {
            // skipValue consumes the whole value, nested objects included, so the reader is left
            // at the next token.
            reader.skipValue()
            return null
        }

        override fun toJson(writer: JsonWriter, value: FlagRequest?) {
            encodeRequest(writer, value)
        }

        fun encodeRequest(writer: JsonWriter, request: FlagRequest?) {
            // Picks the adapter by runtime subtype so that subtype's own fields are written. Null
            // or any other subtype matches no branch, and nothing is written.
            when (request) {
                is FlagMessageRequest -> moshi.adapter(FlagMessageRequest::class.java).toJson(writer, request)
                is FlagUserRequest -> moshi.adapter(FlagUserRequest::class.java).toJson(writer, request)
            }
        }
    }
}
