/*
 * Builds a placeholder class descriptor for error cases, owned by the error module, open, with no
 * supertypes, no source and no locking. Its init creates one constructor whose return type is an
 * error type backed by an error scope, then hands that scope and constructor to initialize. Member
 * scope queries produce fresh error scopes, and substitution returns the same instance.
 */
package descriptors.error

import descriptors.ClassDescriptor
import descriptors.ClassKind
import descriptors.DescriptorVisibilities
import descriptors.Modality
import descriptors.SourceFile
import descriptors.annotations.Annotations
import descriptors.impl.ClassConstructorDescriptorImpl
import descriptors.impl.ClassDescriptorImpl
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import names.Name
import storage.LockBasedStorageManager
import types.TypeSubstitution
import types.TypeSubstitutor
import types.checker.KotlinTypeRefiner

class ErrorClassDescriptor(name: Name) : ClassDescriptorImpl(
    ErrorUtils.errorModule,
    name,
    Modality.OPEN,
    ClassKind.CLASS,
    emptyList(),
    SourceFile.NO_SOURCE,
    false,
    LockBasedStorageManager.NO_LOCKS,
) {
    init {
        val constructor = ClassConstructorDescriptorImpl.create(this, Annotations.EMPTY, true, SourceFile.NO_SOURCE)

        // The constructor has no value parameters and internal visibility.
        constructor.initialize(emptyList(), DescriptorVisibilities.INTERNAL)

        // This one scope serves both the constructor's return type and, through initialize, the
        // class's members.
        val errorScope = ErrorUtils.createErrorScope(ErrorScopeKind.SCOPE_FOR_ERROR_CLASS, constructor.name.toString(), "")
        constructor.setReturnType(
            ErrorType(ErrorUtils.createErrorTypeConstructor(ErrorTypeKind.ERROR_CLASS), errorScope, ErrorTypeKind.ERROR_CLASS),
        )

        // The constructor is passed both as the only member of the constructor set and as the
        // primary constructor.
        initialize(errorScope, setOf(constructor), constructor)
    }

    /**
     * A new error scope is made on every call, labeled with the class name and the substitution's
     * string form; the refiner is not used.
     */
    override fun getMemberScope(typeSubstitution: TypeSubstitution, kotlinTypeRefiner: KotlinTypeRefiner): MemberScope = ErrorUtils.createErrorScope(
        ErrorScopeKind.SCOPE_FOR_ERROR_CLASS, name.toString(), typeSubstitution.toString(),
    )

    override fun toString() = name.asString()

    override fun substitute(substitutor: TypeSubstitutor): ClassDescriptor = this
}
