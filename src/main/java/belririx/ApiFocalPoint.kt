/*
 * Holds an optional x and y float pair and serializes it through the kotlinx.serialization
 * internal GeneratedSerializer API, which is why the file opts in to internal APIs and suppresses
 * visibility errors. Serializer.serialize opens a structure and hands the fields to the
 * companion's write, while deserialize reads fields by index into locals and builds the object at
 * the end. Indices 0 and 1 must mean x and y in the descriptor, write, childSerializers and
 * deserialize alike.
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
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@kotlinx.serialization.Serializable(with = ApiFocalPoint.Serializer::class)
data class ApiFocalPoint(
    val x: Float? = null,
    val y: Float? = null
) {

    companion object {

        /**
         * Writes a field only when it is non-null or the format asks for default values, so under
         * a Json with encodeDefaults off, ApiFocalPoint(x = 0.5f) encodes as {"x":0.5} and y is
         * left out.
         */
        @JvmStatic
        fun write(self: ApiFocalPoint, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.x != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, FloatSerializer, self.x)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.y != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, FloatSerializer, self.y)
            }
        }

    }

    object Serializer : GeneratedSerializer<ApiFocalPoint> {

        /**
         * Both elements are registered as optional, so a missing key leaves that field null
         * instead of failing the decode.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.calvinor.network.common.models.ApiFocalPoint", this, 2).apply {
                addElement("x", true)
                addElement("y", true)
            }

        override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf(FloatSerializer.nullable, FloatSerializer.nullable)

        override fun serialize(encoder: Encoder, value: ApiFocalPoint) {
            val serialDesc = descriptor
            val output = encoder.beginStructure(serialDesc)
            ApiFocalPoint.write(value, output, serialDesc)
            output.endStructure(serialDesc)
        }

        override fun deserialize(decoder: Decoder): ApiFocalPoint {
            val serialDesc = descriptor
            val input = decoder.beginStructure(serialDesc)
            var getValue: Float? = null
            var input1: Float? = null


            var index: Int
            val decodeSequentially = input.decodeSequentially()
            // A sequential format promises every element in declared order, so both are read
            // directly; otherwise the loop below asks the format for each next index.
            if (decodeSequentially) {
                getValue = input.decodeNullableSerializableElement(serialDesc, 0, FloatSerializer, getValue) as Float?
                input1 = input.decodeNullableSerializableElement(serialDesc, 1, FloatSerializer, input1) as Float?
            } else {
                var unknown = false
                while (!unknown) {
                    // Index -1 is the library's end-of-structure marker; any index other than 0 or
                    // 1 throws UnknownFieldException, and {"y":0.25} decodes to x = null, y =
                    // 0.25.
                    index = input.decodeElementIndex(serialDesc)
                    when (index) {
                        -1 -> unknown = true
                        0 -> getValue = input.decodeNullableSerializableElement(serialDesc, 0, FloatSerializer, getValue) as Float?
                        1 -> input1 = input.decodeNullableSerializableElement(serialDesc, 1, FloatSerializer, input1) as Float?
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            input.endStructure(serialDesc)

            return ApiFocalPoint(
                x = getValue,
                y = input1
            )
        }

    }

}
