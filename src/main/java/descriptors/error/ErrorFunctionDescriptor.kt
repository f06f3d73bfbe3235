/*
 * Builds a placeholder function descriptor inside a given class, with a special name taken from
 * ErrorEntity.ERROR_FUNCTION and an error return type, open and public. Every copying route,
 * whether createSubstitutedCopy, copy or the copy builder, yields this same instance, so
 * substituting, renaming or re-owning it changes nothing. Overridden descriptors passed in are
 * dropped, user data lookups give null, and the function never reports itself as suspend.
 */
package descriptors.error

import descriptors.CallableDescriptor
import descriptors.CallableMemberDescriptor
import descriptors.ClassDescriptor
import descriptors.DeclarationDescriptor
import descriptors.DescriptorVisibilities
import descriptors.DescriptorVisibility
import descriptors.FunctionDescriptor
import descriptors.Modality
import descriptors.ReceiverParameterDescriptor
import descriptors.SimpleFunctionDescriptor
import descriptors.SourceFile
import descriptors.annotations.Annotations
import descriptors.impl.FunctionDescriptorImpl
import descriptors.impl.SimpleFunctionDescriptorImpl
import names.Name
import types.KotlinType
import types.TypeSubstitution

class ErrorFunctionDescriptor(containingDeclaration: ClassDescriptor) : SimpleFunctionDescriptorImpl(
    containingDeclaration,
    null,
    Annotations.EMPTY,
    Name.special(ErrorEntity.ERROR_FUNCTION.debugText),
    CallableMemberDescriptor.Kind.DECLARATION,
    SourceFile.NO_SOURCE,
) {

    /**
     * The two nulls and three empty lists leave the descriptor with none of those parts, so the
     * error return type and the modality and visibility are all it carries.
     */
    init {
        initialize(
            null,
            null,
            emptyList(),
            emptyList(),
            emptyList(),
            ErrorUtils.createErrorType(ErrorTypeKind.RETURN_TYPE_FOR_FUNCTION),
            Modality.OPEN,
            DescriptorVisibilities.PUBLIC,
        )
    }

    /**
     * Returning this means a substituted copy is the same object as the original, so identity
     * checks against the original still hold.
     */
    override fun createSubstitutedCopy(
        newOwner: DeclarationDescriptor,
        copyConfiguration: FunctionDescriptor?,
        kind: CallableMemberDescriptor.Kind,
        name: Name?,
        annotations: Annotations,
        source: SourceFile,
    ): FunctionDescriptorImpl = this

    /**
     * Owner, modality, visibility and kind are ignored, so the copy keeps the values set in init.
     */
    override fun copy(
        newOwner: DeclarationDescriptor,
        modality: Modality,
        visibility: DescriptorVisibility,
        kind: CallableMemberDescriptor.Kind,
        isCopy: Boolean,
    ): SimpleFunctionDescriptor = this

    override fun isSuspend(): Boolean = false

    /**
     * Ignoring this call leaves whatever overridden set the superclass already holds.
     */
    override fun setOverriddenDescriptors(overriddenDescriptors: MutableCollection<out CallableMemberDescriptor>) = Unit

    /**
     * Nothing is stored, so a value put through the builder can never be read back.
     */
    override fun <V> getUserData(key: CallableDescriptor.UserDataKey<V>): V? = null

    /**
     * Each setter ignores its argument and returns the builder itself, so chained calls run but
     * have no effect.
     */
    override fun newCopyBuilder(): FunctionDescriptor.CopyBuilder<out SimpleFunctionDescriptor> = object : FunctionDescriptor.CopyBuilder<SimpleFunctionDescriptor> {
        override fun setSignatureChange() = this

        override fun setOwner(owner: DeclarationDescriptor) = this

        override fun setValueParameters(parameters: List<*>) = this

        override fun setName(name: Name) = this

        override fun setSubstitution(substitution: TypeSubstitution) = this

        override fun setPreserveSourceElement() = this

        override fun setAdditionalAnnotations(additionalAnnotations: Annotations) = this

        override fun setDropOriginalInContainingParts() = this

        override fun setKind(kind: CallableMemberDescriptor.Kind) = this

        override fun setModality(modality: Modality) = this

        override fun setHiddenToOvercomeSignatureClash() = this

        override fun setVisibility(visibility: DescriptorVisibility) = this

        override fun setCopyOverrides(flag: Boolean) = this

        override fun setOriginal(original: CallableMemberDescriptor?) = this

        override fun setTypeParameters(parameters: List<*>) = this

        override fun setReturnType(type: KotlinType) = this

        override fun <V : Any?> putUserData(userDataKey: CallableDescriptor.UserDataKey<V>, value: V?) = this

        override fun setExtensionReceiverParameter(receiverParameter: ReceiverParameterDescriptor?) = this

        override fun setDispatchReceiverParameter(receiverParameter: ReceiverParameterDescriptor?) = this

        override fun setHiddenForResolutionEverywhereBesideSupercalls() = this

        // Although the type allows null, build always returns the enclosing descriptor.
        override fun build(): SimpleFunctionDescriptor? = this@ErrorFunctionDescriptor
    }
}
