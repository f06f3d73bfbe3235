/*
 * Represents a type that wraps a single type projection as an opaque simple type with no type
 * arguments of its own. Every method that changes it (refine, replaceAttributes,
 * makeNullableAsSpecified) builds a new CapturedType that reuses the same constructor, so the
 * result is still recognised by its CapturedTypeConstructor. Only the projection, nullability or
 * attributes differ between copies.
 */
package captured

import descriptors.error.ErrorScopeKind
import descriptors.error.ErrorUtils
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import model.ScopedType
import refinement.KotlinTypeRefiner
import types.SimpleType
import types.TypeAttributes
import types.TypeProjection

class CapturedType(
        private val typeProjection: TypeProjection,
        constructor: CapturedTypeConstructor = NewCapturedTypeConstructor(typeProjection),
        isMarkedNullable: Boolean = false,
        attributes: TypeAttributes = TypeAttributes.Empty
) : SimpleType(), ScopedType {
    override val arguments: List<TypeProjection>
        get() = listOf()
    override val constructor: CapturedTypeConstructor = constructor
    override val isMarkedNullable: Boolean = isMarkedNullable
    override val attributes: TypeAttributes = attributes

    /**
     * Only the wrapped projection is refined; constructor, nullability and attributes carry over
     * unchanged.
     */
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): CapturedType {
        val newTypeProjection = typeProjection.refine(kotlinTypeRefiner)
        return CapturedType(newTypeProjection, constructor, isMarkedNullable, attributes)
    }

    override fun replaceAttributes(newAttributes: TypeAttributes): SimpleType =
            CapturedType(typeProjection, constructor, isMarkedNullable, newAttributes)

    /**
     * Returns this same instance when the nullability already matches, so no copy is made.
     */
    override fun makeNullableAsSpecified(newNullability: Boolean): CapturedType =
            if (newNullability == isMarkedNullable) this else CapturedType(typeProjection, constructor, newNullability, attributes)

    override val memberScope: MemberScope
            get() = ErrorUtils.createErrorScope(ErrorScopeKind.CAPTURED_TYPE_SCOPE, true)

    override fun toString(): String = "Captured($typeProjection)" + if (isMarkedNullable) "?" else ""
}
