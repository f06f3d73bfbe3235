package translation

import kotlinx.serialization.Serializable

/**
 * The body of the translate/get request (translate.translate): property names become JSON keys.
 */
@Serializable
internal data class TranslationRequest(
    val targetLanguage: String,
    val text: String,
    val sourceFormat: String
)
