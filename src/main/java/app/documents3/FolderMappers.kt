/*
 * Builds FileExplorerFolder values from picker queries and a title supplied by the caller. toMode
 * maps each PickMode to the ItemPickMode of the same name.
 */
package app.documents3

fun PickerQuery.PathQuery.toPath(title: String?) = FileExplorerFolder.Path(
    docPath = docPath,
    documentType = searchTypes,
    mode = toMode(mode),
    serializedProperties = serializedProperties,
    title = title,
)

fun PickerQuery.WidgetQuery.toWidget(title: String?) = FileExplorerFolder.Widget(
    widgetId = widgetId,
    contentId = contentId,
    title = title,
)

/**
 * The when is exhaustive, so adding a PickMode value stops compilation until a mapping is added
 * here.
 */
private fun toMode(mode: PickMode) = when (mode) {
    PickMode.Pick -> ItemPickMode.Pick
    PickMode.Selection -> ItemPickMode.Selection
}
