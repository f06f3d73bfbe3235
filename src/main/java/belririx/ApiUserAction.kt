/*
 * Records one user action, with its type, time, acting user, community and site, all optional, and
 * serializes it with a custom GeneratedSerializer built on kotlinx.serialization internals.
 * UserActionSerializer.serialize opens a structure and delegates the field writes to the
 * companion's write; deserialize collects the five indexed elements into locals and builds the
 * action after the structure closes. Nested values go through their own serializers, so the format
 * of each part is set by ApiActionSerializer, InstantIso8601Serializer and the serializers of
 * ApiUser, Community2 and ApiSite. Indices 0 to 4 must keep one order in the descriptor, write,
 * childSerializers and deserialize.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package belririx

import app.api.serializers.ApiActionSerializer
import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@kotlinx.serialization.Serializable(with = ApiUserAction.UserActionSerializer::class)
data class ApiUserAction(
    val action: ActionType? = null,
    val actionDate: Instant? = null,
    val user: ApiUser? = null,
    val community: Community2? = null,
    val site: ApiSite? = null
) {

    companion object {

        /**
         * Writes each non-null field, or every field when the format asks for defaults; actionDate
         * becomes an ISO-8601 string, and user goes through ApiUser.Companion.serializer(), which
         * resolves to AuthorSerializer because of ApiUser's annotation.
         */
        @JvmStatic
        fun write(self: ApiUserAction, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.action != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, ApiActionSerializer, self.action)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.actionDate != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, InstantIso8601Serializer, self.actionDate)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.user != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, ApiUser.Companion.serializer(), self.user)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.community != null) {
                output.encodeNullableSerializableElement(serialDesc, 3, Community2.Companion.serializer(), self.community)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 4) || self.site != null) {
                output.encodeNullableSerializableElement(serialDesc, 4, ApiSite.Companion.serializer(), self.site)
            }
        }

    }

    object UserActionSerializer : GeneratedSerializer<ApiUserAction> {

        /**
         * Five optional elements; a key absent from the input leaves its property null, and the
         * order here fixes indices 0 to 4.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.calvinor.network.common.models.ApiUserAction", this, 5).apply {
                addElement("action", true)
                addElement("actionDate", true)
                addElement("user", true)
                addElement("community", true)
                addElement("site", true)
            }

        /**
         * Entries follow the descriptor order action, actionDate, user, community, site, each
         * wrapped as nullable; ApiSite.serializer() is the same companion call used elsewhere in
         * this file.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                ApiActionSerializer.nullable,
                InstantIso8601Serializer.nullable, ApiUser.Companion.serializer().nullable, Community2.Companion.serializer().nullable,
                ApiSite.serializer().nullable
            )
        }

        override fun serialize(encoder: Encoder, value: ApiUserAction) {
            val serialDesc = descriptor
            val output = encoder.beginStructure(serialDesc)
            ApiUserAction.write(value, output, serialDesc)
            output.endStructure(serialDesc)
        }

        override fun deserialize(decoder: Decoder): ApiUserAction {
            val serialDesc = descriptor
            val input = decoder.beginStructure(serialDesc)
            var getValue: ActionType? = null
            var input1: Instant? = null
            var input2: ApiUser? = null
            var input3: Community2? = null
            var input4: ApiSite? = null


            var index: Int
            val decodeSequentially = input.decodeSequentially()
            // A sequential format guarantees all five elements in declared order, so each is
            // decoded straight from its fixed index.
            if (decodeSequentially) {
                getValue = input.decodeNullableSerializableElement(serialDesc, 0, ApiActionSerializer, getValue) as ActionType?
                input1 = input.decodeNullableSerializableElement(serialDesc, 1, InstantIso8601Serializer, input1) as Instant?
                input2 =
                    input.decodeNullableSerializableElement(serialDesc, 2, ApiUser.Companion.serializer(), input2) as ApiUser?
                input3 =
                    input.decodeNullableSerializableElement(serialDesc, 3, Community2.Companion.serializer(), input3) as Community2?
                input4 = input.decodeNullableSerializableElement(serialDesc, 4, ApiSite.Companion.serializer(), input4) as ApiSite?
            } else {
                var unknown = false
                while (!unknown) {
                    // Loops until the format returns -1, the end marker; indices 0 to 4 fill the
                    // matching local and any other index throws UnknownFieldException.
                    index = input.decodeElementIndex(serialDesc)
                    when (index) {
                        -1 -> unknown = true
                        0 -> getValue = input.decodeNullableSerializableElement(serialDesc, 0, ApiActionSerializer, getValue) as ActionType?
                        1 -> input1 = input.decodeNullableSerializableElement(serialDesc, 1, InstantIso8601Serializer, input1) as Instant?
                        2 -> input2 =
                            input.decodeNullableSerializableElement(serialDesc, 2, ApiUser.Companion.serializer(), input2) as ApiUser?
                        3 -> input3 =
                            input.decodeNullableSerializableElement(serialDesc, 3, Community2.Companion.serializer(), input3) as Community2?
                        4 -> input4 = input.decodeNullableSerializableElement(serialDesc, 4, ApiSite.Companion.serializer(), input4) as ApiSite?
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // Closes the structure before the object is built, so the format can finish reading;
            // input holding only actionDate yields an action whose other four properties are null.
            input.endStructure(serialDesc)

            return ApiUserAction(
                action = getValue,
                actionDate = input1,
                user = input2,
                community = input3,
                site = input4
            )
        }

    }

}
