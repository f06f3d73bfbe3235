/*
 * Models one node of a category tree. Each node can hold its own trainings and nested child
 * categories of the same type, to any depth.
 */
package app.learning.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.learning.models.ApiLearningCategory")
data class ApiLearningCategory(
    val id: String? = null,
    val code: String? = null,
    val title: String? = null,
    val image: String? = null,
    val trainings: List<ApiLearning> ? = null,
    val children: List<ApiLearningCategory>? = null,
)
