package prinomex

import adaptive.card.PrinoMex
import gartelor.action.CardJsonModel
import app.model.mapper.ModelMapper
import u81.c_2
import w81.f_2
import w81.i_2
import x81.e_2

// Read-only serializer: cards are decoded from their JSON model and mapped to the domain card.
class PrinoMexSerializer : c_2<PrinoMex> {

    override val descriptor: f_2 =
        i_2.c("ACPrinoMex", emptyArray<f_2>())

    override fun b(encoder: x81.f_2, value: PrinoMex) {
        // Encoding always throws, so this serializer can only read cards.
        throw UnsupportedOperationException("Serialization of adaptive card is not supported")
    }

    override fun a(decoder: e_2): PrinoMex {
        // Decodes the JSON model first, then maps it into the domain card.
        val card = CardJsonModel.serializer().a(decoder)
        val mapper = ModelMapper()
        return mapper.map(card)
    }
}
