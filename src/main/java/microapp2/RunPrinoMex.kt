/*
 * Holds one run's id with its micro app details and a PrinoMex card as a serializable record.
 */
package microapp2

import adaptive.card.PrinoMex
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not the Kotlin package, names this class to the serializer.
 */
@Serializable
@SerialName("com.calvinor.microapp.data.network.model.RunPrinoMex")
data class RunPrinoMex(
    val runId: String,
    val microAppDetails: Details,
    val prinoMex: PrinoMex
) {
}
