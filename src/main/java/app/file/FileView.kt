/*
 * Renders a FileItem as a full-width clickable row, with a square thumbnail at the left and,
 * beside it, the file name above a secondary line of author and date, all styled from the design
 * system's light and dark colors.
 */
package app.file

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.text.ImageShape
import design.Spacing
import design.ThumbnailSize
import app.ui.thumbnail.Thumbnail
import ui.theme.DesignSystemTheme

@Composable
fun FileView(modifier: Modifier = Modifier, file: FileItem) {
	Column(
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		// The caller's modifier goes on this Row, not on the outer Column, and clickable comes
		// before padding so the padded area also responds to taps.
		Row(
			modifier = modifier
				.background(DesignSystemTheme.ColorSystem.light.background)
				.fillMaxWidth()
				.wrapContentHeight()
				.clickable(
					onClick = {
						file.onClick.invoke()
					}
				)
				.padding(Spacing.BIG.dp),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.Top
		) {
			Thumbnail(
				Modifier,
				file.thumbnail,
				ImageShape.Square(ThumbnailSize.M),
				true
			)
			// A sized Spacer inside a Row gives a horizontal gap of one BIG spacing step between
			// the thumbnail and the text.
			Spacer(modifier = Modifier.size(Spacing.BIG.dp))
			Column(
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {
				Text(
					text = file.name,
					color = DesignSystemTheme.ColorSystem.dark.primary,
					style = DesignSystemTheme.typography.title
				)
				// Author and date are joined with a bullet, so an empty author makes the line
				// start with " • " before the date.
				Text(
					text = file.authorName + " • " + file.date,
					color = DesignSystemTheme.ColorSystem.dark.secondary,
					style = DesignSystemTheme.typography.body
				)
			}
		}
	}
}
