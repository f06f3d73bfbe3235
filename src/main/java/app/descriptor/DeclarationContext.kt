/*
 * Pairs any declaration descriptor with a receiver type and an optional member scope, like
 * ClassContext, but exposes the descriptor publicly and prints only that descriptor.
 */
package app.descriptor

import descriptors.DeclarationDescriptor
import scopes.MemberScope
import types.ReceiverType

class DeclarationContext(
    val declarationDescriptor: DeclarationDescriptor,
    receiverType: ReceiverType,
    override val memberScope: MemberScope?,
    typeProvider: TypeProvider?
) : TypeContext(receiverType, typeProvider), ReceiverAware {
    override fun toString(): String = "Cxt { $declarationDescriptor }"
}
