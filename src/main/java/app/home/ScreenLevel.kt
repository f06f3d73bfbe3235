/*
 * Models navigation depth on the home screen; only Second carries a section with its toolbar icon
 * and title.
 */
package app.home

import app.customer.AppSection

sealed class ScreenLevel {
    object RootLevel : ScreenLevel()
    object FirstLevel : ScreenLevel()
    data class Second(
        val feature: AppSection,
        val toolbarUpIcon: ActionIcon,
        val toolbarTitle: String,
    ) : ScreenLevel()
}
