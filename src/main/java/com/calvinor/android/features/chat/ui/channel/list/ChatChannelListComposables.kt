/*
 * Exposes a composable lambda that ignores its padding argument and renders the channel list
 * fragment's composable.
 */
package com.calvinor.android.features.chat.ui.channel.list

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

internal object ChatChannelListComposables {

    val lambda: @Composable (PaddingValues) -> Unit = @Composable { _ ->
        ChatChannelListFragment.Composable()
    }
}
