/*
 * Pairs a social network id with two nested optional objects, share and stats, and serializes all
 * three through a hand-written serializer. The nested values are encoded and decoded by the
 * serializers of ApiSocialNetworkShare and ApiSocialNetworkStats, which writeSelf and deserialize
 * call at indices 1 and 2. Equality and hashing rely on those nested types' own equals and
 * hashCode.
 */
@file:OptIn(InternalSerializationApi::class)

package api.owner

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * The annotation binds the nested serializer object to this class, so format lookups use it.
 */
@Serializable(with = SocialNetworkCapability.SocialNetworkCapabilitySerializer::class)
class SocialNetworkCapability(val socialNetworkId: String? = null, val share: ApiSocialNetworkShare? = null, val stats: ApiSocialNetworkStats? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SocialNetworkCapability) return false

        if (socialNetworkId != other.socialNetworkId) return false
        if (share != other.share) return false
        if (stats != other.stats) return false

        return true
    }

    /**
     * With null counted as 0, only socialNetworkId set gives that string's hash times 31 twice,
     * that is, times 961.
     */
    override fun hashCode(): Int = ((((socialNetworkId?.hashCode() ?: 0) * 31 + (share?.hashCode() ?: 0)) * 31) + (stats?.hashCode() ?: 0))

    /**
     * The text labels share and stats as socialNetworkShare and socialNetworkStats, which are not
     * the serial keys.
     */
    override fun toString(): String = "ApiSocialNetworkCapability(socialNetworkId=$socialNetworkId, socialNetworkShare=$share, socialNetworkStats=$stats)"

    // Every element is optional; missing ones stay null.
    object SocialNetworkCapabilitySerializer : GeneratedSerializer<SocialNetworkCapability> {
        /**
         * The element descriptors for share and stats come from the nested serializers. Changing
         * those types changes the shape this descriptor reports.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.calvinor.network.features.owner.models.ApiSocialNetworkCapability") {
            element("socialNetworkId", String.serializer().nullable.descriptor, isOptional = true)
            element("share", ApiSocialNetworkShare.serializer().nullable.descriptor, isOptional = true)
            element("stats", ApiSocialNetworkStats.serializer().nullable.descriptor, isOptional = true)
        }

        override fun serialize(encoder: Encoder, value: SocialNetworkCapability) = encoder.beginStructure(descriptor).run {
            Companion.writeSelf(value, this, descriptor)
            endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): SocialNetworkCapability {
            var socialNetworkId: String? = null
            var share: ApiSocialNetworkShare? = null
            var stats: ApiSocialNetworkStats? = null
            val input = decoder.beginStructure(descriptor)
            // True only for formats that deliver elements 0, 1 and 2 in order; each is then read
            // directly.
            val decodeAll = input.decodeSequentially()

            if (decodeAll) {
                socialNetworkId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer())
                share = input.decodeNullableSerializableElement(descriptor, 1, ApiSocialNetworkShare.serializer())
                stats = input.decodeNullableSerializableElement(descriptor, 2, ApiSocialNetworkStats.serializer())
            } else {
                loop@ while (true) {
                    // -1 ends the loop, and any index outside 0 to 2 throws
                    // SerializationException.
                    when (val index = input.decodeElementIndex(descriptor)) {
                        -1 -> break@loop
                        0 -> socialNetworkId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), socialNetworkId)
                        // The share decoded so far is passed as the previous value when the key
                        // repeats. Whether it is merged or replaced depends on the format and the
                        // nested serializer.
                        1 -> share = input.decodeNullableSerializableElement(descriptor, 1, ApiSocialNetworkShare.serializer(), share)
                        2 -> stats = input.decodeNullableSerializableElement(descriptor, 2, ApiSocialNetworkStats.serializer(), stats)
                        else -> throw SerializationException("Unknown field index $index")
                    }
                }
            }
            // Must follow the last element read so the decoder leaves this structure before the
            // object is built.
            input.endStructure(descriptor)
            // Elements that never appeared stay null. A payload with only stats yields null
            // socialNetworkId and share.
            return SocialNetworkCapability(socialNetworkId, share, stats)
        }

        /**
         * The order must match descriptor elements 0 to 2: the id, then share, then stats.
         */
        override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf(String.serializer().nullable, ApiSocialNetworkShare.serializer().nullable, ApiSocialNetworkStats.serializer().nullable)
    }

    companion object {
        // Null fields are written only when the format encodes defaults.
        fun writeSelf(self: SocialNetworkCapability, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.socialNetworkId != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.socialNetworkId)
            }
            // A non-null share is written through its own serializer as a nested structure inside
            // this one.
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.share != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, ApiSocialNetworkShare.serializer(), self.share)
            }
            // When defaults are encoded and stats is null, an explicit null is written instead of
            // a nested structure.
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.stats != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, ApiSocialNetworkStats.serializer(), self.stats)
            }
        }
    }
}
