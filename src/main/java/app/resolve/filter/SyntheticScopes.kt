/*
 * Declares four lookups of extra members for a class: nested classifiers, constructors, functions
 * by name, and properties, each returning an untyped collection. The empty implementation answers
 * every lookup with an empty list, so a caller using it sees no extra members at all.
 */
package app.resolve.filter

import descriptors.ClassDescriptor
import name.Name

internal interface SyntheticScopes {
    fun getNestedClassifiers(classDescriptor: ClassDescriptor): Collection<*>
    fun getConstructors(classDescriptor: ClassDescriptor): Collection<*>
    fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<*>
    fun getProperties(classDescriptor: ClassDescriptor): Collection<*>

    object EmptySyntheticScopes : SyntheticScopes {
        override fun getNestedClassifiers(classDescriptor: ClassDescriptor): Collection<*> = emptyList<Nothing>()
        override fun getConstructors(classDescriptor: ClassDescriptor): Collection<*> = emptyList<Nothing>()
        override fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<*> = emptyList<Nothing>()
        override fun getProperties(classDescriptor: ClassDescriptor): Collection<*> = emptyList<Nothing>()
    }
}
