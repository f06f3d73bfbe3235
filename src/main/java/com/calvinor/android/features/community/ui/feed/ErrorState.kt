package com.calvinor.android.features.community.ui.feed

import androidx.compose.runtime.Composable

/**
 * The feed's compose content in its error state: nothing, so that the stateful view beneath shows its
 * error title, image and action.
 */
internal object ErrorState {
    @Composable
    fun Content() = Unit
}
