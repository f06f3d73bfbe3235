/*
 * Models one learning item as decoded with kotlinx.serialization. Every property is nullable with
 * a null default, so a key missing from the payload decodes as null instead of failing.
 */
package app.learning.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant

/**
 * The serial name replaces the Kotlin class name in this type's serial descriptor.
 */
@Serializable
@SerialName("com.calvinor.network.features.learning.models.ApiLearning")
data class ApiLearning(
    val id: String? = null,
    val progress: Long? = null,
    val code: String? = null,
    val type: ApiLearningType? = null,
    val title: String? = null,
    val description: String? = null,
    val categoriesTitles: List<String> ? = null,
    val categoriesCodes: List<String> ? = null,
    val cover: String? = null,
    val isRecommended: Boolean ? = null,
    val dueDate: Instant? = null,
)
