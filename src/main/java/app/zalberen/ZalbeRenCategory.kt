package app.zalberen

import app.error.OptionalLocalizedString
import app.image2.ImageData

/**
 * A category of the learning catalogue with its learnings and its child categories; parentId is
 * null at the root.
 */
data class ZalbeRenCategory(
    val id: CategoryId,
    val code: String,
    val parentId: CategoryId?,
    val title: OptionalLocalizedString,
    val image: ImageData?,
    val learnings: List<ZalbeRen>,
    val children: List<ZalbeRenCategory>,
)
