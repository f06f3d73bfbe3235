/*
 * Decodes a PrinoMex by first reading a CardJsonModel from the same decoder with that model's
 * serializer, then converting it through a new ModelMapper on each call. Encoding always throws
 * UnsupportedOperationException, and the descriptor is a named class descriptor that declares no
 * elements.
 */
package prinomex

import adaptive.card.PrinoMex
import gartelor.action.CardJsonModel
import app.model.mapper.ModelMapper
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Read-only serializer: cards are decoded from their JSON model and mapped to the domain card.
class PrinoMexSerializer : KSerializer<PrinoMex> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ACPrinoMex")

    override fun serialize(encoder: Encoder, value: PrinoMex) {
        throw UnsupportedOperationException("Serialization of adaptive card is not supported")
    }

    override fun deserialize(decoder: Decoder): PrinoMex {
        val card = CardJsonModel.serializer().deserialize(decoder)
        val mapper = ModelMapper()
        return mapper.map(card)
    }
}
