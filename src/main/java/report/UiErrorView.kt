/*
 * String resource ids for an error view's title, subtitle and button.
 */
package report

import androidx.annotation.StringRes

data class UiErrorView(
    @StringRes val title: Int,
    @StringRes val subtitle: Int? = null,
    @StringRes val errorButton: Int? = null
)
