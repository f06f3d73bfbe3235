/*
 * Decides per function, given its owning class, whether the function passes: one filter admits
 * everything, the other rejects functions carrying the annotation named by
 * unannotatedAnnotationFqName.
 */
package app.resolve.filter

import descriptors.ClassDescriptor
import descriptors.FunctionDescriptor

internal interface FunctionFilter {

    fun accept(classDescriptor: ClassDescriptor, functionDescriptor: FunctionDescriptor): Boolean

    object AllowAllFilter : FunctionFilter {
        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: FunctionDescriptor) = true
    }

    object UnannotatedFilter : FunctionFilter {
        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: FunctionDescriptor): Boolean {
            return !functionDescriptor.annotations.hasAnnotation(unannotatedAnnotationFqName)
        }
    }

}
