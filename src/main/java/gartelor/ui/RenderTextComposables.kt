/*
 * Holds a markdown component hook whose lambda ignores its d_2 argument.
 */
package gartelor.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import qr0.d_2

object RenderTextComposables {
    // Markdown component that renders nothing
    val markdownComponents: @Composable ColumnScope.(d_2) -> Unit = {}
}
