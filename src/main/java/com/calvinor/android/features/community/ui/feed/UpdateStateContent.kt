/*
 * Renders the feed for the given state, which must be a ScreenState.Data; any other state makes
 * the cast throw.
 */
package com.calvinor.android.features.community.ui.feed

import androidx.compose.runtime.Composable
import app.feed4.ScreenState

internal class UpdateStateContent(private val fragment: FeedFragment, private val state: ScreenState) {

    @Composable
    fun Content() {
        fragment.FeedContent(state = state as ScreenState.Data)
    }
}
