/*
 * Binds a class descriptor to a receiver type and an optional member scope, and hands type
 * resolution to the TypeContext base with the given provider.
 */
package app.descriptor

import descriptors.ClassDescriptor
import scopes.MemberScope
import types.ReceiverType

class ClassContext(
    private val classDescriptor: ClassDescriptor,
    receiverType: ReceiverType,
    override val memberScope: MemberScope?,
    typeProvider: TypeProvider?
) : TypeContext(receiverType, typeProvider), ReceiverAware {
    override fun toString(): String = "${getType()}: Ctx { $classDescriptor }"
}
