package adaptive.card

import kotlinx.serialization.Serializable
import prinomex.PrinoMexSerializer

/**
 * Encoding and decoding go through PrinoMexSerializer rather than generated field-by-field
 * serialization.
 */
@Serializable(with = PrinoMexSerializer::class)
data class PrinoMex(
    val body: List<CardElement>,
    val actions: List<Action>
)
