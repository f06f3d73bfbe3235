package apimodel

import kotlinx.serialization.Serializable

/**
 * The back end's answer to a translation request (translate/get): the translated text, null when it has none.
 */
@Serializable
data class ApiTranslationResponse(val translation: String? = null)
