/*
 * Nullable string-keyed map of batch responses, serialized by ApiBatchResponsesSerializer instead
 * of a generated serializer.
 */
package belririx

import kotlinx.serialization.Serializable
import app.api.serializers.ApiBatchResponsesSerializer

@Serializable(with = ApiBatchResponsesSerializer::class)
data class LegacyApiBatchResponses(
    val responses: Map<String, LegacyApiBatchResponse>?
)
