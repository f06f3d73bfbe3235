/*
 * Wraps a class descriptor as a TypeProvider whose type is the descriptor's default type, with
 * equality and hashing keyed on the descriptor alone.
 */
package app.descriptor

import descriptors.ClassDescriptor
import types.SimpleType

open class ClassTypeHolder(final override val classDescriptor: ClassDescriptor, outer: ClassTypeHolder?) : TypeProvider,
    ClassOwner {

    /**
     * A null outer makes the holder its own outer, so this field is never null.
     */
    private val outer: ClassTypeHolder = outer ?: this
    private val originalClassDescriptor: ClassDescriptor = this.classDescriptor

    override fun getType(): SimpleType = classDescriptor.defaultType

    override fun equals(other: Any?): Boolean = classDescriptor == (other as? ClassTypeHolder)?.classDescriptor
    override fun hashCode(): Int = classDescriptor.hashCode()

    override fun toString(): String = "Class{${getType()}}"
}
