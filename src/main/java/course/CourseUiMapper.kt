package course

import app.text.ImageContent
import app.zalberen.ZalbeRen
import ui.resourceitem.ResourceItem

/**
 * A learning as a row of the learnings list: its title, its main category and its image; a tap runs
 * [onClick].
 */
fun ZalbeRen.toUiModel(onClick: () -> Unit): ResourceItem =
    ResourceItem.Generic(
        resourceItemId = id.value,
        onClick = onClick,
        title = title.value,
        excerpt = mainCategoryTitle?.value,
        thumbnail = image?.let { ImageContent.WebImage(it.url) },
    )
