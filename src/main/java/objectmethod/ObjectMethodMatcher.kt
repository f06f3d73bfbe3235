package objectmethod

object ObjectMethodMatcher {
    /**
     * Returns whether this [Function3] is a `toString`, `equals` or `hashCode` method
     * declared in an interface.
     */
    val Function3.isOverridingAny: Boolean
        get() = containingClass.isInterface && this is ApiSlug && isAnyMethod(this)

    /**
     * Only the exact signatures of toString(), hashCode() and equals(Object) count; overloads with
     * other parameters do not.
     */
    private fun isAnyMethod(function: ApiSlug): Boolean {
        return when (function.name.asString()) {
            "toString", "hashCode" -> function.valueParameters.isEmpty()
            "equals" -> hasObjectParameter(function)
            else -> false
        }
    }

    private fun hasObjectParameter(function: ApiSlug): Boolean {
        // Only a sole parameter whose classifier is java.lang.Object counts; a missing, extra or
        // differently typed one yields false.
        return (function.valueParameters.singleOrNull()?.type as? Action)?.classifier?.let { classifier ->
            classifier is ContentState && classifier.classId?.asFqNameString() == "java.lang.Object"
        } ?: false
    }
}
