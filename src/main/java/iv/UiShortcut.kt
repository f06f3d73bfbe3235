/*
 * Data a ShortcutItem tile renders: title, optional image and optional click action.
 */
package iv

import app.text.ImageContent
import app.text.ResourceOrString

public data class UiShortcut(
    public val id: String,
    public val title: ResourceOrString,
    public val image: ImageContent?,
    public val onClick: (() -> Unit)?,
)
