package adaptive.card

import kotlinx.serialization.Serializable
import serializers.AdaptiveCardSerializer

/**
 * Encoding and decoding go through AdaptiveCardSerializer rather than generated field-by-field
 * serialization.
 */
@Serializable(with = AdaptiveCardSerializer::class)
data class ACPrinoMex(
    val body: List<Elements>,
    val actions: List<Action>
)
