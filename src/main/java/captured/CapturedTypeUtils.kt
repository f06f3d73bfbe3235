/*
 * Turns projected type arguments into captured types while a substitution is applied.
 * createSubstitutionWithCapture wraps a substitution so that each argument passes through
 * createCapturedIfNeeded. That function leaves invariant projections and those with no parameter
 * as they are. It drops the projection when its variance equals the parameter's, and otherwise
 * wraps the projection in a CapturedType. isCapturedType detects that result by its constructor.
 */
package captured

import descriptors.TypeParameterDescriptor
import storage.LockBasedStorageManager
import types.DelegatingTypeSubstitution
import types.IndexedParametersSubstitution
import types.KotlinType
import types.LazyWrappedType
import types.TypeProjection
import types.TypeProjectionImpl
import types.TypeSubstitution
import types.Variance

private fun createCapturedIfNeeded(typeProjection: TypeProjection, typeParameter: TypeParameterDescriptor?): TypeProjection {
    if (typeParameter == null || typeProjection.projectionKind == Variance.INVARIANT) {
        return typeProjection
    }

    // Same variance as the parameter: keep the projected type instead of capturing it
    if (typeParameter.variance == typeProjection.projectionKind) {
        // A lazy projection is rewrapped in a LazyWrappedType without locking, so its type is
        // still computed only on demand rather than forced here.
        return if (typeProjection.isLazy) {
            TypeProjectionImpl(LazyWrappedType(LockBasedStorageManager.NO_LOCKS) { typeProjection.type })
        }
        else {
            TypeProjectionImpl(typeProjection.type)
        }
    }

    return TypeProjectionImpl(createCapturedType(typeProjection))
}

fun createCapturedType(typeProjection: TypeProjection): KotlinType = CapturedType(typeProjection)

val KotlinType.isCapturedType: Boolean get() = constructor is CapturedTypeConstructor

/**
 * @param approximate whether the resulting substitution approximates captured types
 */
fun TypeSubstitution.createSubstitutionWithCapture(approximate: Boolean = true): TypeSubstitution {
    // Indexed substitutions are rebuilt eagerly, pairing each argument with its parameter by
    // position. Other substitutions are wrapped so capture happens on each lookup, using the key's
    // type parameter when it has one.
    return if (this is IndexedParametersSubstitution) {
        val newArguments = arguments.zip(parameters).map { createCapturedIfNeeded(it.first, it.second) }.toTypedArray()
        IndexedParametersSubstitution(parameters, newArguments, approximateCapturedTypes = approximate)
    }
    else object : DelegatingTypeSubstitution(this) {
        override val approximateCapturedTypes: Boolean get() = approximate
        override fun get(key: KotlinType): TypeProjection? {
            val projection = super.get(key) ?: return null
            val declarationDescriptor = key.constructor.declarationDescriptor
            return createCapturedIfNeeded(projection, declarationDescriptor as? TypeParameterDescriptor)
        }
    }
}
