/*
 * Pairs a run id with a RunPrinoMexPayloadCard in one serializable record.
 */
package microapp2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.microapp.data.network.model.RunPrinoMexPayload")
data class RunPrinoMexPayload(
    val prinoMex: RunPrinoMexPayloadCard,
    val runId: String
) {
}
