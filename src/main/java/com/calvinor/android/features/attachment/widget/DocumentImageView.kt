package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import coil.request.CachePolicy
import coil.request.Disposable
import coil.request.ImageRequest
import app.di3.ColorRes
import app.documents3.DocumentFile
import app.helpers.ColorPlaceholder
import helpers.DimensionHelper
import com.calvinor.android.AppContainer
import com.calvinor.android.widget.Bindable
import coil.transform.Transformation as Placeholder
import colors.ContextColors
import coil.ImageLoader
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * An [ImageView] that displays a given [DocumentFile].
 *
 */
class DocumentImageView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), Bindable<DocumentFile?> {

	private var documentFile: DocumentFile? = null

	private var imageRequest: Disposable? = null

	lateinit var imageLoader: ImageLoader

	private var hidden = false

	/**
	 * Both fields read the same theme placeholder. The tinted one is mutated in init so that its
	 * color filter does not spread to the shared drawable.
	 */
	private val defaultPlaceholder = AppContainer.from(context).themeConfig?.defaultPlaceholder
	private val tintedPlaceholder = AppContainer.from(context).themeConfig?.defaultPlaceholder
    private val disabledColor = ContextColors.getColor(context, ColorRes.document_image_disabled)
	private val disabledColorFilter = PorterDuffColorFilter(disabledColor, PorterDuff.Mode.SRC_OVER)
	/**
	 * This is the placeholder's width/height ratio, falling back to 1 when there is no
	 * placeholder. For example, 200x100 gives 2.0.
	 */
	private val aspectRatio = (defaultPlaceholder?.intrinsicWidth ?: 1).toFloat() / (defaultPlaceholder?.intrinsicHeight ?: 1)

	/**
	 * Placeholder to display when the view is hidden or disabled.
	 */
	private val colorPlaceholder = ColorPlaceholder(disabledColor)

	/**
	 * Used as a buffer during the drawing of the placeholder instead of throwing this to
	 * the GC.
	 */
	private val bounds = Rect()

	private fun drawPlaceholder(canvas: Canvas) {

		// Scales the placeholder to cover the padded area while keeping its ratio, then clips the
		// overflow. The result is center-crop behavior.
		val availableWidth = width - paddingLeft - paddingRight
		val availableHeight = height - paddingTop - paddingBottom
		val availableRatio = availableWidth.toFloat() / availableHeight.toFloat()
		val drawableRatio = aspectRatio

		if (availableRatio < drawableRatio) {
			// The drawable is wider than the available area: fill the height and center horizontally
			val newWidth = (drawableRatio * availableHeight.toFloat()).toInt()
			// For example, a 100x100 area with ratio 2.0 gives newWidth 200. That sets left to
			// paddingLeft-50, so the drawable overflows equally on both sides.
			bounds.set(paddingLeft - (newWidth - availableWidth) / 2, paddingTop, paddingLeft - (newWidth - availableWidth) / 2 + newWidth, paddingTop + availableHeight)
		} else {
			// The drawable is taller than the available area: fill the width and center vertically
			val newHeight = (availableWidth.toFloat() / drawableRatio).toInt()
			bounds.set(paddingLeft, paddingTop - (newHeight - availableHeight) / 2, paddingLeft + availableWidth, paddingTop - (newHeight - availableHeight) / 2 + newHeight)
		}

		defaultPlaceholder?.bounds = bounds
		tintedPlaceholder?.bounds = bounds

		// The clip is saved and later restored, so the overflowing placeholder cannot spill into
		// the padding or beyond.
		val clipIndex = canvas.save()
		canvas.clipRect(paddingLeft, paddingTop, paddingLeft + availableWidth, paddingTop + availableHeight)

		// The tinted placeholder is only used when the view is both hidden and disabled.
		if (hidden && !isEnabled) {
			tintedPlaceholder?.draw(canvas)
		} else {
			defaultPlaceholder?.draw(canvas)
		}

		canvas.restoreToCount(clipIndex)

	}

	init {
		tintedPlaceholder?.apply { mutate()?.colorFilter = disabledColorFilter }
	}

	/**
	 * This returns the current view height rather than the file's height. It is 0 when the file
	 * has no height, so bind only compares whether a size is known.
	 */
	private fun heightFor(file: DocumentFile?): Int {
		return if (file != null && file.height != null) {
			height
		} else 0
	}

	private fun widthFor(file: DocumentFile?): Int {
		return if (file != null && file.width != null) {
			width
		} else 0
	}

	/**
	 * This method solves a dimension in the worst case scenario, in which a minimum and a maximum are provided,
	 * as well as a preferred value.
	 * @param preferred The preferred value
	 * @param min The minimum value
	 * @param max The maximum value
	 * @param constraints The [MeasureSpec].
	 */
	private fun resolveDimension(preferred: Int, min: Int, max: Int, constraints: Int): Int {
		// AT_MOST clamps preferred to the spec size and then to [min, max], with min winning on
		// conflict. EXACTLY ignores all limits. For example, preferred 300, size 250, min 50, max
		// 200 gives 200.
		val mode = MeasureSpec.getMode(constraints)
		val size = MeasureSpec.getSize(constraints)

		return when (mode) {
			MeasureSpec.AT_MOST -> {
				max(min(min(preferred, size), max), min)
			}
			MeasureSpec.EXACTLY -> {
				size
			}
			MeasureSpec.UNSPECIFIED -> {
				max(min(preferred, max), min)
			}
			else -> preferred
		}
	}

	private fun setDocumentFileImage(file: DocumentFile?) {

        // A null file starts no load and cancels any load still in flight.
        if(file == null) {
            imageRequest?.dispose()
            imageRequest = null
            return
        }
        val v = file.previewUrl
		val builder = ImageRequest.Builder(context)
			.data(v)
			.target(this)

		// Caching is disabled, so a changed hidden or enabled state reloads with the right overlay
		// instead of reusing a cached result.
		builder.memoryCachePolicy(CachePolicy.DISABLED).diskCachePolicy(CachePolicy.DISABLED)

		val transformations = ArrayList<Placeholder>()

		//add colorPlaceholder on top if hidden or disabled
		if (hidden || !isEnabled) {
			transformations.add(colorPlaceholder)
		}

		builder.transformations(transformations)

		imageRequest = imageLoader.enqueue(builder.build())
	}

	override fun bind(file: DocumentFile?) {

		// Rebinding an equal file is a no-op that avoids reloading the image.
		if (file == documentFile) {
			return
		}

		val oldWidth = widthFor(documentFile)
		val oldHeight = heightFor(documentFile)
		val newWidth = widthFor(file)
		val newHeight = heightFor(file)

		this.documentFile = file

		// The drawable is cleared first so that onDraw shows the placeholder until the new image
		// arrives.
		setImageDrawable(null)

		// A layout request is only needed when the known-size state changes, because measuring
		// depends on it.
		if (oldWidth != newWidth || oldHeight != newHeight) {
			requestLayout()
		}

		setDocumentFileImage(file)
	}

	override fun onDraw(canvas: Canvas) {
		val currentDrawable = drawable

		if (currentDrawable == null) {
			drawPlaceholder(canvas)
		} else {
			val drawableHeight = currentDrawable.intrinsicHeight
			val drawableWidth = currentDrawable.intrinsicWidth

			// A drawable with zero intrinsic size would draw nothing, so the placeholder takes its
			// place.
			if (drawableWidth != 0 && drawableHeight != 0) {
				super.onDraw(canvas)
			} else {
				drawPlaceholder(canvas)
			}
		}
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)

		// We take care of the Measure Spec of the constraints:

		val widthSpec = MeasureSpec.getMode(widthMeasureSpec)
		val heightSpec = MeasureSpec.getMode(heightMeasureSpec)

		// When both dimensions are fixed, padding is added on top of the spec sizes and
		// resolveSizeAndState keeps the exact sizes.
		if (widthSpec == MeasureSpec.EXACTLY && heightSpec == MeasureSpec.EXACTLY) {
			val width = MeasureSpec.getSize(widthMeasureSpec) + paddingLeft + paddingRight
			val height = MeasureSpec.getSize(heightMeasureSpec) + paddingTop + paddingBottom
			val desiredWidth = resolveSizeAndState(width, widthMeasureSpec, 0)
			val desiredHeight = resolveSizeAndState(height, heightMeasureSpec, 0)
			setMeasuredDimension(desiredWidth, desiredHeight)
			return
		}

		val drawable = getDrawable()

		if (drawable == null) {
			val file = documentFile
			// Without a drawable or a known file size there is no ratio, so only padding and the
			// min/max limits are measured.
			if (!(file != null && file.height != null && file.width != null)) {
				//If we don't know the size, we take the one from the constraints:
				val desiredWidth = resolveDimension(paddingLeft + paddingRight, minimumWidth, maxWidth, widthMeasureSpec)
				val desiredHeight = resolveDimension(paddingTop + paddingBottom, minimumHeight, maxHeight, heightMeasureSpec)
				setMeasuredDimension(desiredWidth, desiredHeight)
				return
			}
		}

		// Now we know which drawable we're going to render, so let's calculate the view dimensions.
		// We'll go differently according to the Measure Spec of the constraints:
		val drawableWidth: Int
		val drawableHeight: Int
		if (getDrawable() == null) {
			// This cannot fail, because the branch above returned unless the file and both of its
			// sizes are non-null.
			drawableWidth = requireNotNull(documentFile?.width)
			drawableHeight = requireNotNull(documentFile?.height)
		} else {
			drawableWidth = DimensionHelper.dpToPx(getResources(), getDrawable().intrinsicWidth)
			drawableHeight = DimensionHelper.dpToPx(getResources(), getDrawable().intrinsicHeight)
		}
		// The drawable's ratio drives the free dimension. For example, 400x200 gives 2.0, so a
		// 300px content width yields 150px of height.
		val ratio = drawableWidth.toFloat() / drawableHeight.toFloat()

		when (widthSpec) {
			MeasureSpec.EXACTLY -> {
				val totalWidth = MeasureSpec.getSize(widthMeasureSpec)
				val rawHeight = ((totalWidth - paddingLeft - paddingRight).toFloat() / ratio).toInt() + paddingTop + paddingBottom
				val totalHeight = MeasureSpec.getSize(resolveDimension(rawHeight, minimumHeight, maxHeight, heightMeasureSpec))
				var newHeight = totalHeight

				val newRatio = (totalWidth - paddingLeft - paddingRight).toFloat() / (totalHeight - paddingTop - paddingBottom).toFloat();

				// The 1e-7 tolerance ignores float noise. Only a real mismatch makes the height
				// get recomputed from the width and ratio.
				if (abs(newRatio - ratio) > 1e-7) {
					// The ratio isn't matching the new one, the dimensions don't fit, so let's correct it:
					newHeight = ((totalWidth - paddingLeft - paddingRight).toFloat() / ratio).toInt() + paddingTop + paddingBottom
				}

				val desiredWidth = resolveDimension(totalWidth, minimumWidth, maxWidth, widthMeasureSpec)
				val desiredHeight = resolveDimension(newHeight, minimumHeight, maxHeight, heightMeasureSpec)

				setMeasuredDimension(desiredWidth, desiredHeight)
			}
			MeasureSpec.UNSPECIFIED, MeasureSpec.AT_MOST -> {

				when (heightSpec) {
					MeasureSpec.EXACTLY -> {
						val totalHeight = MeasureSpec.getSize(heightMeasureSpec)
						val rawWidth = ((totalHeight - paddingTop - paddingBottom).toFloat() * ratio).toInt() + paddingLeft + paddingRight
						val totalWidth = MeasureSpec.getSize(resolveDimension(rawWidth, minimumWidth, maxWidth, widthMeasureSpec))
						var newWidth = totalWidth

						val newRatio = (totalWidth - paddingLeft - paddingRight).toFloat() / (totalHeight - paddingTop - paddingBottom).toFloat()

						if (abs(newRatio - ratio) > 1e-7) {
							// The ratio isn't matching the new one, the dimensions don't fit, so let's correct it:
							newWidth = ((totalHeight - paddingTop - paddingBottom).toFloat() * ratio).toInt() + paddingLeft + paddingRight
						}

						val desiredWidth = resolveDimension(newWidth, minimumWidth, maxWidth, widthMeasureSpec)
						val desiredHeight = resolveDimension(totalHeight, minimumHeight, maxHeight, heightMeasureSpec)

						setMeasuredDimension(desiredWidth, desiredHeight)
					}
					MeasureSpec.UNSPECIFIED, MeasureSpec.AT_MOST -> {

						// Here, we don't know which dimension to take because nothing is fixed

						val rawWidth = resolveDimension(drawableWidth, minimumWidth, maxWidth, widthMeasureSpec)
						val rawHeight = max(min(drawableHeight, maxHeight), minimumHeight)

						var newHeight = rawHeight
						val newRatio = (rawWidth - paddingLeft - paddingRight).toFloat() / (rawHeight - paddingTop - paddingBottom)
						if (abs(newRatio - ratio) > 1e-7) {
							// The ratio isn't matching the new one, the dimensions don't fit, so let's correct it:

							newHeight = ((rawWidth - paddingLeft - paddingRight) / ratio).toInt() + paddingTop + paddingBottom
						}

						val desiredWidth = resolveDimension(rawWidth, minimumWidth, maxWidth, widthMeasureSpec)
						val desiredHeight = resolveDimension(newHeight, minimumHeight, maxHeight, heightMeasureSpec)

						setMeasuredDimension(desiredWidth, desiredHeight)
					}
				}

			}
		}

	}

	fun setHidden(hidden: Boolean) {
		// This returns early when nothing changes, which avoids reloading the image for no reason.
		if (this.hidden == hidden) return

		this.hidden = hidden

		// We reset the image to draw the new placeholder
		setDocumentFileImage(documentFile)
	}
}
