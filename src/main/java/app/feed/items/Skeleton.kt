/*
 * Draws grey placeholder shapes for each FeedItem kind while content loads. skeleton chooses a
 * layout per kind in an exhaustive when: image rows, list rows, lines, action bars or whole cards,
 * each repeated by the item's count. Kinds without a count draw a single card. Every shape is a
 * SkeletonBlock, a clipped box filled with SkeletonColor. These blocks are composed into
 * SkeletonRow (a shape beside lines), SkeletonLines (last line shorter) and SkeletonCard (a row,
 * three lines and an image).
 */
package app.feed.items

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The loading placeholder of a list or screen: grey shapes drawn where the content described by
 * [uiItem] will stand once it has loaded, repeated as many times as the item's count says.
 */
@Composable
fun skeleton(uiItem: FeedItem, modifier: Modifier = Modifier) {
    // spacedBy(12.dp) spaces the repeated rows or cards of one item vertically. The ImageItem and
    // SocialActionBar cases instead place their repetitions side by side in their own Row.
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        when (uiItem) {
            is FeedItem.ImageItem -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A count of zero or less draws nothing, since repeat then runs no iteration.
                repeat(uiItem.count) {
                    SkeletonBlock(Modifier.size(uiItem.size), uiItem.imageShape.toShape())
                }
            }
            is FeedItem.ListItem -> repeat(uiItem.count) { SkeletonRow(uiItem.imageShape) }
            is FeedItem.LineItem -> repeat(uiItem.count) {
                // widthPercent is a fraction for fillMaxWidth: 0.5f spans half the column's width.
                SkeletonBlock(Modifier.fillMaxWidth(uiItem.widthPercent).height(12.dp))
            }
            is FeedItem.SocialActionBar -> Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                repeat(uiItem.count) { SkeletonBlock(Modifier.size(width = 56.dp, height = 20.dp)) }
            }
            is FeedItem.NavigationItem -> repeat(uiItem.count) { SkeletonRow(SkeletonShape.ROUNDED_SQUARE, 24.dp) }
            is FeedItem.SelectableItem -> repeat(uiItem.count) { SkeletonRow(SkeletonShape.ROUNDED_SQUARE, 20.dp) }
            is FeedItem.UserListItem -> repeat(uiItem.count) { SkeletonRow(SkeletonShape.CIRCLE) }
            is FeedItem.CommentWidget -> repeat(uiItem.count) { SkeletonRow(SkeletonShape.CIRCLE, lines = 3) }
            is FeedItem.VideoListItem -> repeat(uiItem.count) { SkeletonRow(SkeletonShape.ROUNDED_SQUARE, 72.dp) }
            is FeedItem.CountedItem.Block -> repeat(uiItem.count) { SkeletonCard() }
            is FeedItem.CountedItem.Post -> repeat(uiItem.count) { SkeletonCard() }
            is SimpleBlock -> repeat(uiItem.count) { SkeletonCard() }
            is FeedItem.MetaItem.VideoInfo -> repeat(uiItem.count) { SkeletonLines(2) }
            is FeedItem.MetaItem.VideoDescription -> repeat(uiItem.count) { SkeletonLines(4) }
            is FeedItem.MetaItem.PlaylistInfo -> repeat(uiItem.count) { SkeletonLines(2) }
            // These kinds carry no count here, so each draws exactly one card.
            FeedItem.GarriVioHeader, FeedItem.DorbeRoHeader, FeedItem.GarmeMexPreview,
            FeedItem.LearningCategoryPreview, FeedItem.LearningPreview, FeedItem.UserProfileExtension,
            FeedItem.PostSection.Post -> SkeletonCard()
        }
    }
}

private val SkeletonColor = Color(0xFFE0E0E0)

/**
 * The when is exhaustive, so any new SkeletonShape value must be mapped here.
 */
private fun SkeletonShape.toShape(): Shape = when (this) {
    SkeletonShape.CIRCLE -> CircleShape
    SkeletonShape.ROUNDED_SQUARE -> RoundedCornerShape(8.dp)
}

@Composable
private fun SkeletonBlock(modifier: Modifier, shape: Shape = RoundedCornerShape(4.dp)) {
    // clip must come before background so the grey is cut to the shape. In the other order the
    // full rectangle would be filled.
    Box(modifier = modifier.clip(shape).background(SkeletonColor))
}

/** A leading shape of [imageSize] beside [lines] lines of text. */
@Composable
private fun SkeletonRow(imageShape: SkeletonShape, imageSize: Dp = 40.dp, lines: Int = 2) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        SkeletonBlock(Modifier.size(imageSize), imageShape.toShape())
        SkeletonLines(lines, Modifier.padding(start = 12.dp))
    }
}

/** Lines of text, the last one shorter. */
@Composable
private fun SkeletonLines(lines: Int, modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        repeat(lines) { index ->
            val width = if (index == lines - 1) 0.6f else 1f
            SkeletonBlock(Modifier.fillMaxWidth(width).height(12.dp))
        }
    }
}

/** A card: its author row, its text and an image. */
@Composable
private fun SkeletonCard() {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        SkeletonRow(SkeletonShape.CIRCLE)
        SkeletonLines(3)
        SkeletonBlock(Modifier.fillMaxWidth().height(160.dp), RoundedCornerShape(8.dp))
    }
}
