/*
 * Themes the three child views of an attached FollowButton. The follow view looks the same in both
 * modes. The FollowButtonMode given at construction picks the colors for the following and notify
 * views. Transparent mode takes every color from the ThemeConfig. Opaque mode resolves its
 * background tints from context attributes. Every tint is a pressed/normal ColorStateList, and all
 * three views are refreshed at the end, so the colors that apply to the current state show without
 * waiting for a state change.
 */
package com.calvinor.android.theme.data

import android.content.Context
import android.content.res.ColorStateList
import dynamictheme.ThemeStateSets
import com.calvinor.android.features.community.widget.FollowButton
import theme.ThemeAttrs
import theme.ThemeConfig
import colors.ContextColors

/**
 * context is used only to resolve the TEXT and BACKGROUND theme attributes on each apply, so the
 * colors follow the context's current theme.
 */
internal class FollowButtonTheme(
    private val context: Context,
    private val mode: FollowButtonMode,
) : ViewTheme<FollowButton>() {

    override fun applyConfig(config: ThemeConfig) {

        val followButton = view.followView
        val followingButton = view.followingView
        val notifyButton = view.notifyView

        // Each child first gets a plain background color; the tint lists set below are then
        // applied over that background.
        followButton.setBackgroundColor(ContextColors.resolveColor(context, ThemeAttrs.BACKGROUND))
        followingButton.setBackgroundColor(ContextColors.resolveColor(context, ThemeAttrs.BACKGROUND))
        notifyButton.setBackgroundColor(ContextColors.resolveColor(context, ThemeAttrs.BACKGROUND))

        // The follow view is tinted the same way in both modes: laCustomL1 while pressed,
        // laCustomN otherwise.
        followButton.backgroundTintList = ColorStateList(
            arrayOf(ThemeStateSets.pressed, ThemeStateSets.normal),
            intArrayOf(
                config.laCustomL1,
                config.laCustomN,
            ),
        )

        // The follow text uses the context's BACKGROUND color normally and its TEXT color while
        // pressed.
        followButton.setTextColor(
            ColorStateList(
                arrayOf(ThemeStateSets.pressed, ThemeStateSets.normal),
                intArrayOf(
                    ContextColors.resolveColor(context, ThemeAttrs.TEXT),
                    ContextColors.resolveColor(context, ThemeAttrs.BACKGROUND),
                ),
            ),
        )

        // Only the following and notify views depend on the mode. Within each branch, these two
        // views get matching colors, so they look like one control.
        when (mode) {
            // All colors here come from the config: backgrounds use laCustomL6/L5 and the text and
            // icon use laCustomL3/D2 for pressed/normal.
            FollowButtonMode.Transparent -> {

                followingButton.backgroundTintList = ColorStateList(
                    arrayOf(ThemeStateSets.pressed, ThemeStateSets.normal),
                    intArrayOf(
                        config.laCustomL6,
                        config.laCustomL5,
                    ),
                )

                followingButton.setTextColor(
                    ColorStateList(
                        arrayOf(ThemeStateSets.pressed, ThemeStateSets.normal),
                        intArrayOf(
                            config.laCustomL3,
                            config.laCustomD2,
                        ),
                    ),
                )

                notifyButton.imageTintList = ColorStateList(
                    arrayOf(ThemeStateSets.pressed, ThemeStateSets.normal),
                    intArrayOf(
                        config.laCustomL3,
                        config.laCustomD2,
                    ),
                )

                notifyButton.backgroundTintList = ColorStateList(
                    arrayOf(ThemeStateSets.pressed, ThemeStateSets.normal),
                    intArrayOf(
                        config.laCustomL6,
                        config.laCustomL5,
                    ),
                )
            }
            // The text and icon use laCustomL3/N, while the backgrounds swap to the context's TEXT
            // color when pressed and its BACKGROUND color otherwise.
            FollowButtonMode.Opaque -> {

                followingButton.setTextColor(
                    ColorStateList(
                        arrayOf(ThemeStateSets.pressed, ThemeStateSets.normal),
                        intArrayOf(
                            config.laCustomL3,
                            config.laCustomN,
                        ),
                    ),
                )

                // This uses the same resolved pair as the follow view's text color, in the same
                // pressed/normal order.
                followingButton.backgroundTintList = ColorStateList(
                    arrayOf(ThemeStateSets.pressed, ThemeStateSets.normal),
                    intArrayOf(
                        ContextColors.resolveColor(context, ThemeAttrs.TEXT),
                        ContextColors.resolveColor(context, ThemeAttrs.BACKGROUND),
                    ),
                )

                notifyButton.imageTintList = ColorStateList(
                    arrayOf(ThemeStateSets.pressed, ThemeStateSets.normal),
                    intArrayOf(
                        config.laCustomL3,
                        config.laCustomN,
                    ),
                )

                notifyButton.backgroundTintList = ColorStateList(
                    arrayOf(ThemeStateSets.pressed, ThemeStateSets.normal),
                    intArrayOf(
                        ContextColors.resolveColor(context, ThemeAttrs.TEXT),
                        ContextColors.resolveColor(context, ThemeAttrs.BACKGROUND),
                    ),
                )
            }
        }

        // Without these calls, the new tint lists might not show until the next state change.
        followButton.refreshDrawableState()
        followingButton.refreshDrawableState()
        notifyButton.refreshDrawableState()
    }

    /**
     * Chosen once per instance; applyConfig handles both values exhaustively in its when.
     */
    internal enum class FollowButtonMode {
        Opaque,
        Transparent,
    }
}
