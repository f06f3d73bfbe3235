/*
 * Carries card input values keyed by string, plus a submitted action id that may be null.
 */
package microapp2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.microapp.data.network.model.RunPrinoMexPayloadCard")
data class RunPrinoMexPayloadCard(
    val inputs: Map<String, String>,
    val submittedActionId: String?
) {
}
