package learning

import app.image2.ImageData
import app.zalberen.CategoryId

/**
 * A category of the learning catalogue as its list shows it: its id, title and image.
 */
data class LearningCategory(
    val id: CategoryId,
    val title: String,
    val image: ImageData?
)
