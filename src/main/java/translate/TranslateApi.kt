/*
 * Builds a version-1 POST request to translate/get whose JSON body holds the target language, text
 * and source format; it returns the request without sending it.
 */
package translate

import api.client.ApiVersion
import api.client.Request
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import translation.TranslationRequest

/**
 * This opt-in is needed because KClass.serializer() is an internal serialization API.
 */
@OptIn(InternalSerializationApi::class)
internal fun translate(targetLanguage: String, text: String, sourceFormat: String): Request {
    return Request.PostRequest(
        version = ApiVersion.V1,
        path = "translate/get",
        body = Json.encodeToString(
            TranslationRequest::class.serializer(), TranslationRequest(
                targetLanguage = targetLanguage,
                text = text,
                sourceFormat = sourceFormat
            )
        )
    )
}
