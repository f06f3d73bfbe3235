/*
 * Bundles a text field and filter button into one immutable header value.
 */
package app.screen

data class UiSearchHeader(
    val textField: UiTextField,
    val filterButton: UiFilterButton,
)
