package net.ellazo

import app.transform.Serializer

/**
 * Pairs a string value with the serializer that belongs to it.
 *
 * @property value the string value.
 * @property flag optional flag, false by default.
 * @property serializer serializer used for the value.
 */
internal class SerializedValue(
    val value: String,
    val flag: Boolean = false,
    val serializer: Serializer
) {
    /**
     * Declared empty so members can be attached to it as companion extensions.
     */
    companion object
}
