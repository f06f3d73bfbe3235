/*
 * Models one learning block received from the api, for kotlinx serialization.
 */
package belririx

import app.learning.models.ApiLearningType
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so a payload missing any key still decodes.
 */
@Serializable
data class ApiBlockLearning(
        val id: String? = null,
        val title: String? = null,
        val thumbnail:String? = null,
        val learningType: ApiLearningType? = null,
        val url: String? = null,
        val mainCategoryTitle: String? = null
)
