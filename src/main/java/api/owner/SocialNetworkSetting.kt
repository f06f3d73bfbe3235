/*
 * Holds per-network settings (an id, an active flag and a client id) with value equality and a
 * hand-written serializer. writeSelf in the companion writes each present element, and deserialize
 * rebuilds the object from elements read either in order or by index. The wire key for clientId is
 * client_id, while the other two keys match their property names, so payloads use mixed naming.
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
 * Binds the nested serializer object to this class. The object's name differs from the class name,
 * but only the binding matters to lookups.
 */
@Serializable(with = SocialNetworkSetting.ApiSocialNetworkSettingsSerializer::class)
class SocialNetworkSetting(val socialNetworkId: String? = null, val active: Boolean? = null, val clientId: String? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SocialNetworkSetting) return false

        if (socialNetworkId != other.socialNetworkId) return false
        if (active != other.active) return false
        if (clientId != other.clientId) return false

        return true
    }

    /**
     * Folds the three fields with multiplier 31, null as 0. Example: only active = true gives
     * (0·31 + 1231)·31 + 0 = 38161, since true hashes to 1231.
     */
    override fun hashCode(): Int = ((((socialNetworkId?.hashCode() ?: 0) * 31 + (active?.hashCode() ?: 0)) * 31) + (clientId?.hashCode() ?: 0))

    /**
     * The label for active reads isSocialNetworkActive, which is not the key used in payloads.
     */
    override fun toString(): String = "ApiSocialNetworkSettings(socialNetworkId=$socialNetworkId, isSocialNetworkActive=$active, clientId=$clientId)"

    // Every element is optional; missing ones stay null.
    object ApiSocialNetworkSettingsSerializer : GeneratedSerializer<SocialNetworkSetting> {
        /**
         * The serial name is fixed text and does not follow the Kotlin class name.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.calvinor.network.features.owner.models.ApiSocialNetworkSettings") {
            element("socialNetworkId", String.serializer().nullable.descriptor, isOptional = true)
            element("active", Boolean.serializer().nullable.descriptor, isOptional = true)
            // Element index 2 is keyed client_id in payloads, while the property is clientId.
            // Changing this string changes the key both read and written.
            element("client_id", String.serializer().nullable.descriptor, isOptional = true)
        }

        override fun serialize(encoder: Encoder, value: SocialNetworkSetting) = encoder.beginStructure(descriptor).run {
            Companion.writeSelf(value, this, descriptor)
            endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): SocialNetworkSetting {
            var socialNetworkId: String? = null
            var active: Boolean? = null
            var clientId: String? = null
            val input = decoder.beginStructure(descriptor)
            // True only for formats that supply elements 0, 1 and 2 in order; they are then read
            // without index lookups.
            val decodeAll = input.decodeSequentially()

            if (decodeAll) {
                socialNetworkId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer())
                active = input.decodeNullableSerializableElement(descriptor, 1, Boolean.serializer())
                clientId = input.decodeNullableSerializableElement(descriptor, 2, String.serializer())
            } else {
                loop@ while (true) {
                    // -1 ends the loop, and an index other than 0 to 2 throws
                    // SerializationException.
                    when (val index = input.decodeElementIndex(descriptor)) {
                        -1 -> break@loop
                        0 -> socialNetworkId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), socialNetworkId)
                        1 -> active = input.decodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), active)
                        // A repeated client_id key is decoded again and replaces the earlier
                        // value.
                        2 -> clientId = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), clientId)
                        else -> throw SerializationException("Unknown field index $index")
                    }
                }
            }
            // Ends the structure after all reads, before the object is constructed.
            input.endStructure(descriptor)
            // Missing keys leave their fields null. For example, a payload with only client_id
            // produces null socialNetworkId and active.
            return SocialNetworkSetting(socialNetworkId, active, clientId)
        }

        override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf(String.serializer().nullable, Boolean.serializer().nullable, String.serializer().nullable)
    }

    companion object {
        // Null fields are written only when the format encodes defaults.
        fun writeSelf(self: SocialNetworkSetting, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.socialNetworkId != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.socialNetworkId)
            }
            // Only null is treated as the default. Under default-skipping settings,
            // SocialNetworkSetting(active = false) encodes just the active key, with false.
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.active != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, Boolean.serializer(), self.active)
            }
            // When defaults are encoded, a null clientId is still written under the client_id key
            // as null.
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.clientId != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), self.clientId)
            }
        }
    }
}
