/*
 * Turns file explorer folder descriptions into picker queries, converting the folder's pick mode
 * into the picker's own enum along the way.
 */
package app.documents3

private fun ItemPickMode.toPickMode(): PickMode {
    return when (this) {
        ItemPickMode.Pick -> PickMode.Pick
        ItemPickMode.Selection -> PickMode.Selection
    }
}

/**
 * The arguments follow PathQuery's constructor order, and the folder's documentType goes into
 * searchTypes.
 */
fun FileExplorerFolder.Path.toPathQuery(): PickerQuery.PathQuery {
    return PickerQuery.PathQuery(
        this.docPath,
        this.mode.toPickMode(),
        this.documentType,
        this.serializedProperties
    )
}


fun FileExplorerFolder.Widget.toWidgetQuery(): PickerQuery.WidgetQuery {
    return PickerQuery.WidgetQuery(this.contentId, this.widgetId)
}
