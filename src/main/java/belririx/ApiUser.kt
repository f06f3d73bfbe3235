/*
 * Describes a user with optional ids, email, name, picture link and a list of profile field
 * values, and serializes it with a custom GeneratedSerializer built on kotlinx.serialization
 * internals. AuthorSerializer.serialize opens a structure and delegates the field writes to the
 * companion's write; deserialize reads indexed elements into six locals and builds the user once
 * the structure ends. The companion's cached childSerializers array is shared by encoding and
 * decoding, so the list serializer at slot 5 is the same instance both ways. Element indices 0 to
 * 5 must keep one order across the descriptor, write, childSerializers and deserialize.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package belririx

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * A simple user description
 */
@kotlinx.serialization.Serializable(with = ApiUser.AuthorSerializer::class)
data class ApiUser(
    val id: String? = null,
    val userId: String? = null,
    val email: String? = null,
    val fullName: String? = null,
    val pictureUrl: String? = null,
    val profilePrimaryFieldValues: List<String>? = null
) {

    @Suppress("CYCLOMATIC_COMPLEXITY_METHOD")
    companion object {

        /**
         * Caches the one child serializer that is not a plain string, the ArrayListSerializer for
         * profilePrimaryFieldValues; slots 0 to 4 stay null and only slot 5 is read, with !!, so
         * that slot must stay non-null.
         */
        private val childSerializers = arrayOf(
            null,
            null,
            null,
            null,
            null,
            ArrayListSerializer(StringSerializer)
        )

        /**
         * Skips each null field unless the format asks for defaults, so ApiUser(id = "7") under a
         * default Json writes only {"id":"7"}.
         */
        @JvmStatic
        fun write(self: ApiUser, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.id != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer, self.id)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.userId != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer, self.userId)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.email != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer, self.email)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.fullName != null) {
                output.encodeNullableSerializableElement(serialDesc, 3, StringSerializer, self.fullName)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 4) || self.pictureUrl != null) {
                output.encodeNullableSerializableElement(serialDesc, 4, StringSerializer, self.pictureUrl)
            }
            // The list goes through the cached string list serializer, so ["a","b"] becomes a JSON
            // array; an empty list is still written because only null counts as absent.
            if (output.shouldEncodeElementDefault(serialDesc, 5) || self.profilePrimaryFieldValues != null) {
                output.encodeNullableSerializableElement(serialDesc, 5, childSerializers[5]!!, self.profilePrimaryFieldValues)
            }
        }
    }

    object AuthorSerializer : GeneratedSerializer<ApiUser> {

        /**
         * Six optional elements whose order defines indices 0 to 5; an element's name is the key
         * read and written, and reordering them breaks the index match with write and deserialize.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.calvinor.network.common.models.ApiUser", this, 6).apply {
                addElement("id", true)
                addElement("userId", true)
                addElement("email", true)
                addElement("fullName", true)
                addElement("pictureUrl", true)
                addElement("profilePrimaryFieldValues", true)
            }

        /**
         * The nullable wrappers tell the format each element may hold null, matching the nullable
         * properties, and slot 5 reuses the cached list serializer.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            Companion.childSerializers[5]!!.nullable
        )

        override fun serialize(encoder: Encoder, value: ApiUser) {
            val serialDesc = descriptor
            val output = encoder.beginStructure(serialDesc)
            ApiUser.write(value, output, serialDesc)
            output.endStructure(serialDesc)
        }

        override fun deserialize(decoder: Decoder): ApiUser {
            val serialDesc = descriptor
            val input = decoder.beginStructure(serialDesc)
            // Takes the companion's cached array so the list element is decoded with the same
            // serializer instance that write uses.
            val s = Companion.childSerializers

            var index: Int
            var input1: String? = null
            var input2: String? = null
            var input3: String? = null
            var input4: String? = null
            var input5: String? = null
            var input6: List<String>? = null
            val decodeSequentially = input.decodeSequentially()
            // A sequential format promises all six elements in declared order, so each is read by
            // its fixed index without asking the format which comes next.
            if (decodeSequentially) {
                input1 = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer, input1) as String?
                input2 = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer, input2) as String?
                input3 = input.decodeNullableSerializableElement(serialDesc, 2, StringSerializer, input3) as String?
                input4 = input.decodeNullableSerializableElement(serialDesc, 3, StringSerializer, input4) as String?
                input5 = input.decodeNullableSerializableElement(serialDesc, 4, StringSerializer, input5) as String?
                input6 = input.decodeNullableSerializableElement(serialDesc, 5, s[5]!!, input6) as List<String>?
            } else {
                // Here the flag stays true until the format returns -1, the end marker, which is
                // the opposite sense of the same flag in the other models; an unlisted index
                // throws UnknownFieldException.
                var unknown = true
                while (unknown) {
                    index = input.decodeElementIndex(serialDesc)
                    when (index) {
                        -1 -> unknown = false
                        0 -> input1 = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer, input1) as String?
                        1 -> input2 = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer, input2) as String?
                        2 -> input3 = input.decodeNullableSerializableElement(serialDesc, 2, StringSerializer, input3) as String?
                        3 -> input4 = input.decodeNullableSerializableElement(serialDesc, 3, StringSerializer, input4) as String?
                        4 -> input5 = input.decodeNullableSerializableElement(serialDesc, 4, StringSerializer, input5) as String?
                        5 -> input6 = input.decodeNullableSerializableElement(serialDesc, 5, s[5]!!, input6) as List<String>?
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // Closes the structure after all reads so the format can finish its input; a field
            // never seen stays null, so {"userId":"u1"} gives every other property null.
            input.endStructure(serialDesc)

            return ApiUser(
                id = input1,
                userId = input2,
                email = input3,
                fullName = input4,
                pictureUrl = input5,
                profilePrimaryFieldValues = input6
            )
        }
    }
}
