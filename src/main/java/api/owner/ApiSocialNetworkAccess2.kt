/*
 * Describes access to one social network account: its id, a refresh flag, a user name and a
 * picture address, all optional. It has value equality and a hand-written serializer. serialize
 * delegates to the companion's writeSelf, which emits each of the four elements only when it is
 * set or when the format asks for defaults. deserialize reads the elements back either in fixed
 * order or index by index, then calls the constructor once at the end. Element indices 0 to 3 must
 * match across the descriptor, childSerializers, writeSelf and both decode branches.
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
 * The annotation binds the nested serializer object to this class, so format lookups for the class
 * use it.
 */
@Serializable(with = ApiSocialNetworkAccess2.ApiSocialNetworkAccessSerializer::class)
class ApiSocialNetworkAccess2(val socialNetworkId: String? = null, val authorizationRefreshRequired: Boolean? = null, val userName: String? = null, val profilePictureUrl: String? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiSocialNetworkAccess2) return false

        if (socialNetworkId != other.socialNetworkId) return false
        if (authorizationRefreshRequired != other.authorizationRefreshRequired) return false
        if (userName != other.userName) return false
        if (profilePictureUrl != other.profilePictureUrl) return false

        return true
    }

    /**
     * This is a 31-multiplier fold over the four fields, with null counted as 0, consistent with
     * equals. For example, with only userName set the hash is hash(userName) times 31, because one
     * more field follows it.
     */
    override fun hashCode(): Int = ((((socialNetworkId?.hashCode() ?: 0) * 31 + (authorizationRefreshRequired?.hashCode() ?: 0)) * 31 + (userName?.hashCode() ?: 0)) * 31) + (profilePictureUrl?.hashCode() ?: 0)

    /**
     * The labels in this text (isAuthorizationRefreshRequired, socialNetworkUserName,
     * socialNetworkUserPictureUrl) are neither the property names nor the serial keys. They cannot
     * be copied into payloads.
     */
    override fun toString(): String = "ApiSocialNetworkAccess(socialNetworkId=$socialNetworkId, isAuthorizationRefreshRequired=$authorizationRefreshRequired, socialNetworkUserName=$userName, socialNetworkUserPictureUrl=$profilePictureUrl)"

    // Every element is optional; missing ones stay null.
    object ApiSocialNetworkAccessSerializer : GeneratedSerializer<ApiSocialNetworkAccess2> {
        /**
         * The serial name is fixed text independent of the class name. The element names equal the
         * property names here, and they are the keys read and written by the format.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.calvinor.network.features.owner.models.ApiSocialNetworkAccess") {
            element("socialNetworkId", String.serializer().nullable.descriptor, isOptional = true)
            element("authorizationRefreshRequired", Boolean.serializer().nullable.descriptor, isOptional = true)
            element("userName", String.serializer().nullable.descriptor, isOptional = true)
            element("profilePictureUrl", String.serializer().nullable.descriptor, isOptional = true)
        }

        override fun serialize(encoder: Encoder, value: ApiSocialNetworkAccess2) = encoder.beginStructure(descriptor).run {
            Companion.writeSelf(value, this, descriptor)
            endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): ApiSocialNetworkAccess2 {
            var socialNetworkId: String? = null
            var authorizationRefreshRequired: Boolean? = null
            var userName: String? = null
            var profilePictureUrl: String? = null
            val input = decoder.beginStructure(descriptor)
            // True only for formats that guarantee all four elements arrive in descriptor order;
            // they are then read as indices 0, 1, 2 and 3 without asking for an index.
            val decodeAll = input.decodeSequentially()

            if (decodeAll) {
                socialNetworkId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer())
                authorizationRefreshRequired = input.decodeNullableSerializableElement(descriptor, 1, Boolean.serializer())
                userName = input.decodeNullableSerializableElement(descriptor, 2, String.serializer())
                profilePictureUrl = input.decodeNullableSerializableElement(descriptor, 3, String.serializer())
            } else {
                loop@ while (true) {
                    // -1 ends the loop. Any index other than 0 to 3 means the descriptor and this
                    // switch have drifted apart, and it throws SerializationException.
                    when (val index = input.decodeElementIndex(descriptor)) {
                        -1 -> break@loop
                        // Each branch passes the value read so far. A key that appears twice is
                        // decoded again, and the newer result replaces the older one.
                        0 -> socialNetworkId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), socialNetworkId)
                        1 -> authorizationRefreshRequired = input.decodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), authorizationRefreshRequired)
                        2 -> userName = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), userName)
                        3 -> profilePictureUrl = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), profilePictureUrl)
                        else -> throw SerializationException("Unknown field index $index")
                    }
                }
            }
            // Closes the structure after the loop or the sequential reads. It must come before the
            // return so the decoder's position moves past this object.
            input.endStructure(descriptor)
            // Absent elements keep their initial null. A payload holding only userName yields an
            // object whose other three properties are null.
            return ApiSocialNetworkAccess2(socialNetworkId, authorizationRefreshRequired, userName, profilePictureUrl)
        }

        override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf(String.serializer().nullable, Boolean.serializer().nullable, String.serializer().nullable, String.serializer().nullable)
    }

    /**
     * The companion is public, so writeSelf can also be called from outside with a
     * CompositeEncoder that has already begun a structure for this descriptor.
     */
    companion object {
        // Null fields are written only when the format encodes defaults.
        fun writeSelf(self: ApiSocialNetworkAccess2, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // The four checks are independent. A null field is skipped unless the format encodes
            // defaults, in which case it is written as an explicit null.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.socialNetworkId != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.socialNetworkId)
            }
            // False is not null, so authorizationRefreshRequired = false is always written, even
            // when defaults are skipped.
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.authorizationRefreshRequired != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, Boolean.serializer(), self.authorizationRefreshRequired)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.userName != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), self.userName)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.profilePictureUrl != null) {
                output.encodeNullableSerializableElement(serialDesc, 3, String.serializer(), self.profilePictureUrl)
            }
        }
    }
}
