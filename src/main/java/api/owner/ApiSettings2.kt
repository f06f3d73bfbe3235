/*
 * Holds one optional yes/no flag and converts it to and from serialized form through a
 * hand-written serializer. Encoding runs from the serializer's serialize into the companion's
 * writeSelf, which decides whether to write the element. Decoding reads the element either in
 * fixed order or by index, then builds a new instance once at the end. The descriptor,
 * childSerializers and the index used in both directions must all refer to element 0 in the same
 * way.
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
 * The annotation makes serializer lookups for this class, such as ApiSettings2.serializer(),
 * resolve to the nested object below.
 */
@Serializable(with = ApiSettings2.ApiSettingsSerializer::class)
class ApiSettings2(val hasAcceptedTerms: Boolean? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiSettings2) return false

        if (hasAcceptedTerms != other.hasAcceptedTerms) return false

        return true
    }

    /**
     * Null hashes to 0, so ApiSettings2() and ApiSettings2(null) are equal and both hash to 0,
     * consistent with equals.
     */
    override fun hashCode(): Int = hasAcceptedTerms?.hashCode() ?: 0

    override fun toString(): String = "ApiSettings(hasAcceptedTerms=$hasAcceptedTerms)"

    // Every element is optional; missing ones stay null.
    object ApiSettingsSerializer : GeneratedSerializer<ApiSettings2> {
        /**
         * The serial name is fixed text, separate from the Kotlin class name and package, so
         * renaming or moving the class does not change it.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.calvinor.network.features.owner.models.ApiSettings") {
                element("hasAcceptedTerms", Boolean.serializer().nullable.descriptor, isOptional = true)
            }

        override fun serialize(encoder: Encoder, value: ApiSettings2) = encoder.beginStructure(descriptor).run {
                Companion.writeSelf(value, this, descriptor)
                endStructure(descriptor)
            }

        override fun deserialize(decoder: Decoder): ApiSettings2 {
            var hasAcceptedTerms: Boolean? = null
            val input = decoder.beginStructure(descriptor)
            // True only for formats that promise every element in descriptor order; element 0 is
            // then read directly without asking for an index.
            val decodeAll = input.decodeSequentially()

            if (decodeAll) {
                hasAcceptedTerms = input.decodeNullableSerializableElement(descriptor, 0, Boolean.serializer())
            } else {
                loop@ while (true) {
                    // -1 signals the end of the structure. Any other index besides 0 means the
                    // descriptor and this switch disagree, and it raises SerializationException.
                    when (val index = input.decodeElementIndex(descriptor)) {
                        -1 -> break@loop
                        // A repeated key is decoded again, and the result overwrites the earlier
                        // value.
                        0 -> hasAcceptedTerms = input.decodeNullableSerializableElement(descriptor, 0, Boolean.serializer(), hasAcceptedTerms)
                        else -> throw SerializationException("Unknown field index $index")
                    }
                }
            }
            // Runs after all elements are read, so the decoder can consume the end of the
            // structure before the object is built.
            input.endStructure(descriptor)
            return ApiSettings2(hasAcceptedTerms)
        }

        override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf(Boolean.serializer().nullable)
    }

    private companion object {
        // Null fields are written only when the format encodes defaults.
        fun writeSelf(self: ApiSettings2, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Example: with the flag null and a format that skips defaults, nothing is written and
            // the object encodes as an empty structure. False is still written, because only null
            // counts as the default here.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.hasAcceptedTerms != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, Boolean.serializer(), self.hasAcceptedTerms)
            }
        }
    }
}
