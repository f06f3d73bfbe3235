/*
 * Tells apart the two learning objects sections: mandatory and current.
 */
package learning.objects

enum class LearningObjectSection {
    MANDATORY,
    CURRENT
}
