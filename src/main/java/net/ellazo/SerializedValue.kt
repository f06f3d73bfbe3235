package net.ellazo

import kotlinx.serialization.KSerializer

/**
 * Pairs a string value with the serializer that belongs to it.
 *
 * @property value the string value.
 * @property flag optional flag, false by default.
 * @property serializer serializer used for the value.
 */
class SerializedValue(
    val value: String,
    val flag: Boolean = false,
    val serializer: KSerializer<*>
) {
    /**
     * Declared empty so members can be attached to it as companion extensions.
     */
    companion object
}
