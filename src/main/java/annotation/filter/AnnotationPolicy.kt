/*
 * Holds a fixed set of annotation class ids and one separate annotation id, each converted once
 * through ClassIdMapper.converter when the object is first used, and checks a class reader's
 * annotations for a known container marker. The set and the single id are exposed read-only
 * through their getters. isRepeatable keeps no state between calls: a local flag is set from
 * inside the visitor callback and read after visiting returns.
 */
package annotation.filter

import binary.ClassReader
import descriptors.SourceFile
import ids.ClassId
import ids.ClassIdMapper
import names.KnownClassIds
import names.StdAnnotationClasses

object AnnotationPolicy {
    /**
     * Six standard class ids are mapped into a set, so if any two map to equal values the set
     * holds fewer than six.
     */
    private val REPEATABLE_ANNOTATIONS: Set<ClassIdMapper> = listOf(
        StdAnnotationClasses.METADATA_ANNOTATION,
        StdAnnotationClasses.NOT_NULL_ANNOTATION,
        StdAnnotationClasses.NULLABLE_ANNOTATION,
        StdAnnotationClasses.TARGET_ANNOTATION,
        StdAnnotationClasses.RETENTION_ANNOTATION,
        StdAnnotationClasses.DOCUMENTED_ANNOTATION
    ).mapTo(mutableSetOf()) { classId: ClassId ->
        ClassIdMapper.converter.fromName(classId)
    }

    private val REPEATABLE_CLASS_ID: ClassIdMapper =
        ClassIdMapper.converter.fromName(StdAnnotationClasses.REPEATABLE_ANNOTATION)

    val repeatableClassId: ClassIdMapper
        get() = REPEATABLE_CLASS_ID

    fun getRepeatableAnnotations(): Set<ClassIdMapper> {
        return REPEATABLE_ANNOTATIONS
    }

    // Scans the class annotations for the repeatable-container marker
    fun isRepeatable(klass: ClassReader): Boolean {
        // Captured and written by the anonymous visitor; it stays false when no visited annotation
        // matches, including when the class has no annotations.
        var isRepeatable: Boolean = false
        klass.visitAnnotations(object : ClassReader.AnnotationVisitor {
            override fun visitEnd() {
            }

            override fun visitAnnotation(classId: ClassIdMapper, source: SourceFile): ClassReader.AnnotationVisitorResult? {
                // This compares against KnownClassIds.repeatableContainerAnnotation, not against
                // REPEATABLE_CLASS_ID.
                if (classId == KnownClassIds.repeatableContainerAnnotation) {
                    isRepeatable = true
                }
                return null
            }
        }, null)

        return isRepeatable
    }
}
