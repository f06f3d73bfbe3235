/*
 * Moshi adapter that reads an error body as the V1 form first, then the V2 form. If either parse
 * fails or yields null, a default MessageResponse is returned. Writing goes to the adapter
 * matching the runtime subtype.
 */
package app.http.errors

import com.calvinor.android.http.model.MoshiConfig as MoshiProvider
import com.calvinor.android.http.model.response.ApiErrorResponseApiV1
import com.calvinor.android.http.model.response.ApiErrorResponseApiV2
import com.calvinor.android.http.model.response.MessageResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class ApiErrorResponseAdapter : JsonAdapter<MessageResponse>() {

    /**
     * Getters, so the adapter is fetched from the shared Moshi instance on every access.
     */
    private val errorV1Adapter get() = MoshiProvider.CALVINOR_MOSHI.adapter(ApiErrorResponseApiV1::class.java)
    private val errorV2Adapter get() = MoshiProvider.CALVINOR_MOSHI.adapter(ApiErrorResponseApiV2::class.java)

    override fun fromJson(reader: JsonReader): MessageResponse {
        // The body is read into a value tree once, because the reader cannot be rewound, and both
        // attempts parse the same tree.
        val jsonObject = reader.readJsonValue()

        return try {
            (errorV1Adapter.fromJsonValue(jsonObject))
                ?: throw IllegalArgumentException("Required value was null.")

        } catch (exceptionV1: Exception) {
            try {
                (errorV2Adapter.fromJsonValue(jsonObject))
                    ?: throw IllegalArgumentException("Required value was null.")

            } catch (exceptionV2: Exception) {
                // A body matching neither form becomes an empty MessageResponse instead of an
                // error.
                MessageResponse()
            }
        }
    }

    /**
     * Only the two known subtypes can be written; a plain MessageResponse or null throws.
     */
    override fun toJson(writer: JsonWriter, error: MessageResponse?) {
        when (error) {
            is ApiErrorResponseApiV1 -> {
                errorV1Adapter.toJson(writer, error)
            }

            is ApiErrorResponseApiV2 -> {
                errorV2Adapter.toJson(writer, error)
            }

            else -> {
                throw IllegalStateException("Unknown ApiErrorResponse implementation: $error")
            }
        }
    }

}
