package annotations

/**
 * The qualifier annotations that the JSON adapters of the chat's stored entities ask Moshi for:
 * none, so Moshi hands them its plain adapter of the type.
 */
object AnnotationSets {
    @JvmStatic
    fun noAnnotations(): Set<Annotation> = emptySet()
}
