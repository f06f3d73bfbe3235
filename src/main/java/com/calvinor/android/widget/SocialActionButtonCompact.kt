/*
 * Hosts a Compose interaction bar inside a view-based ConstraintLayout. The inflated layout
 * supplies a ComposeView whose content reads a snapshot-state field, so calling setAction after
 * construction recomposes the bar with the new action. Until setAction is called, only the theme
 * wrapper is composed and nothing is drawn.
 */
package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import theme.AppTheme
import app.di3.AppResourceIds
import app.di3.ViewIds
import app.feed.item.SocialAction
import app.feed.item.Content
import ui.interaction.InteractionBar

class SocialActionButtonCompact @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Compose mutable state, so each write from setAction triggers recomposition of the content
     * set in init; null renders nothing.
     */
    private var uiActionState: SocialAction? by mutableStateOf<SocialAction?>(null)

    private val composeView: ComposeView

    init {
        LayoutInflater.from(context).inflate(AppResourceIds.social_action_button_compact, this)
        composeView = requireViewById(ViewIds.social_action_compose_view)
        composeView.setContent {
            AppTheme {
                uiActionState?.let {
                    // The single action is wrapped in a one-element list, and the bar is as wide
                    // as its content's maximum intrinsic width.
                    InteractionBar(Content(listOf(it)), Modifier.width(IntrinsicSize.Max))
                }
            }
        }
    }

    companion object

    fun setAction(uiAction: SocialAction) {
        uiActionState = uiAction
    }


}
