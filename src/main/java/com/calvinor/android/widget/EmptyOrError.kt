package com.calvinor.android.widget

import androidx.annotation.DrawableRes
import app.text.ResourceOrString

/**
 * What the empty-or-error row shows (EmptyOrErrorViewHolder): a title, and an image, a subtitle
 * and an action label when given.
 */
data class EmptyOrError(
    val title: ResourceOrString,
    @DrawableRes val imageRes: Int? = null,
    val subtitle: ResourceOrString? = null,
    val actionText: ResourceOrString? = null,
)
