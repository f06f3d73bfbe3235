/*
 * Chooses the concrete ApiHomepageSection subtype for each JSON object by reading its "type" field
 * and comparing it with the MobileConfigurationType values. The chosen subtype's own serializer
 * then decodes the whole object, including the type field. When the type field is missing or
 * matches no value, the object is decoded as Unknown.
 */
package app.api.serializer

import homepage.section.ApiHomepageSection
import homepage.section.MobileConfigurationType
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object MobileConfigurationSerializer :
    JsonContentPolymorphicSerializer<ApiHomepageSection>(ApiHomepageSection::class) {
    override fun selectDeserializer(
        element: JsonElement
    ): DeserializationStrategy<ApiHomepageSection> =
        when (element.jsonObject["type"]?.jsonPrimitive?.content) {
            MobileConfigurationType.WELCOME.value -> ApiHomepageSection.Welcome.serializer()
            MobileConfigurationType.ALERT.value -> ApiHomepageSection.Alert.serializer()
            MobileConfigurationType.DIRECTORY_SHORTCUT.value -> ApiHomepageSection.DirectoryShortcut.serializer()
            MobileConfigurationType.CALL_TO_ACTION.value -> ApiHomepageSection.CallToAction.serializer()
            MobileConfigurationType.CONTENT_STREAM.value -> ApiHomepageSection.ContentStream.serializer()
            // The PERSONAL_FEED type is decoded as ValdeNor.
            MobileConfigurationType.PERSONAL_FEED.value -> ApiHomepageSection.ValdeNor.serializer()
            MobileConfigurationType.LEARNING_CURRENT_TRAINING.value -> ApiHomepageSection.LearningCurrentTraining.serializer()
            else -> ApiHomepageSection.Unknown.serializer()
        }
}
