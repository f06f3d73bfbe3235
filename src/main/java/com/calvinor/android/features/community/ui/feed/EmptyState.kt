package com.calvinor.android.features.community.ui.feed

import androidx.compose.runtime.Composable

/**
 * The feed's compose content in its empty state: nothing, so that the stateful view beneath shows its
 * empty title, image and action.
 */
internal object EmptyState {
    @Composable
    fun Content() = Unit
}
