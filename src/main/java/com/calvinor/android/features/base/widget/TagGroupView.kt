/*
 * Arranges tag text views in rows that wrap at the available width, and can cap the number of
 * rows, replacing tags that don't fit with a "+N" counter view. setTags rebuilds the children and
 * appends the counter after the tags, and onMeasure relies on that order: it measures tags in
 * sequence, hides every tag after the row cap is hit, and shows or hides the counter. onLayout
 * then places only the visible children row by row, mirrored for right-to-left layouts. setMode
 * sets the row cap and re-runs measurement.
 */
package com.calvinor.android.features.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import app.di3.AppResourceIds
import app.di3.IntegerIds
import app.ui.tag.ViewTag
import kotlin.math.min

class TagGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * value is the row cap read by onMeasure. EXPANDED's -1 turns the cap off, because onMeasure
     * only stops adding tags when the value is above zero.
     */
    enum class Mode(val value: Int) {
        SINGLE_LINE(1),
        TWO_LINES(2),
        EXPANDED(-1)
    }

    /**
     * Invoked when the "+N" counter view is clicked.
     */
    var onRemainingTagCounterClickListener: (() -> Unit)? = null

    private val verticalSpacing = context.resources.getDimensionPixelSize(IntegerIds.tagGroupSpacing)
    private val horizontalSpacing = context.resources.getDimensionPixelSize(IntegerIds.tagGroupSpacing)

    /**
     * Inflated once with this as the parent for its layout params but not attached here. setTags
     * re-adds it after the tags each time.
     */
    private val counterView: TextView =
        LayoutInflater.from(context).inflate(AppResourceIds.tagGroupCounter, this, false) as TextView

    /**
     * Holds the current row cap. It starts at -1, which behaves like EXPANDED: no tags are hidden
     * until setMode sets a positive value.
     */
    private var displayMode = -1

    init {
        counterView.setOnClickListener {
            onRemainingTagCounterClickListener?.invoke()
        }
    }

    /**
     * Picks the final size from a measure spec. For example, AT_MOST 400 with content 250 gives
     * 250, EXACTLY 400 gives 400, and UNSPECIFIED gives 250.
     */
    private fun resolveSize(size: Int, mode: Int, childSize: Int): Int {
        return when (mode) {
            MeasureSpec.EXACTLY -> size
            MeasureSpec.AT_MOST -> min(childSize, size)
            else -> childSize
        }
    }

    /**
     * Measures the child first so measuredWidth is current, then adds the left and right margins.
     * Both margins count as 0 when the params aren't MarginLayoutParams.
     */
    private fun getChildWidthWithMargins(
        child: View,
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ): Int {
        measureChild(child, widthMeasureSpec, heightMeasureSpec)
        var leftMargin = 0
        var rightMargin = 0
        val lp = child.layoutParams
        if (lp is MarginLayoutParams) {
            leftMargin = lp.leftMargin
            rightMargin = lp.rightMargin
        }
        return leftMargin + rightMargin + child.measuredWidth
    }

    private fun measureCounter(
        remainingCount: Int,
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ): Int {
        // The text is set before measuring so the width fits that many digits. The counter keeps
        // this text until onMeasure sets its final text.
        counterView.text = "+$remainingCount"
        return getChildWidthWithMargins(counterView, widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount == 0) {
            // do nothing if no tags
            return
        }

        // In right-to-left layouts the paddings are swapped, so the local paddingLeft always means
        // the start side.
        val isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
        val paddingLeft: Int = if (isRtl) paddingRight else paddingLeft
        val paddingRight: Int = if (isRtl) this.paddingLeft else this.paddingRight
        val paddingTop = paddingTop

        val width = r - l
        val widthLimit = width - paddingRight

        var childLeft = paddingLeft
        var childTop = paddingTop
        var childBottom = paddingTop
        val childCount = childCount

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                var lm = 0
                var rm = 0
                val childLayoutParams = child.layoutParams
                if (childLayoutParams is MarginLayoutParams) {
                    lm = MarginLayoutParamsCompat.getMarginStart(childLayoutParams)
                    rm = MarginLayoutParamsCompat.getMarginEnd(childLayoutParams)
                }
                // A child that would cross the end limit starts a new row at the start padding.
                // The new row begins verticalSpacing below the bottom of the most recently placed
                // child.
                if (childLeft + lm + child.measuredWidth > widthLimit) {
                    childLeft = paddingLeft
                    childTop = childBottom + verticalSpacing
                }
                var childRight = childLeft + lm + child.measuredWidth
                childBottom = childTop + child.measuredHeight
                // Mirrors around the full width, e.g. width 300, childLeft 10, lm 0, width 50
                // places the child at 240..290.
                if (isRtl) {
                    child.layout(
                        width - childRight,
                        childTop,
                        width - (childLeft + lm),
                        childBottom
                    )
                } else {
                    child.layout(
                        childLeft + lm,
                        childTop,
                        childRight,
                        childBottom
                    )
                }
                // The advance includes both margins plus horizontalSpacing, matching the step used
                // in onMeasure.
                childLeft += lm + rm + child.measuredWidth + horizontalSpacing
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // With an UNSPECIFIED width the limit is close to Integer.MAX_VALUE, so rows never wrap.
        val widthLimit = (if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            widthSize
        } else Integer.MAX_VALUE) - paddingRight

        var childLeft = paddingLeft
        var childTop = paddingTop
        var childBottom = paddingTop
        var childRight = 0
        val childCount = childCount
        var rowCount = 1
        var hiddenCount = 0

        var withinBounds = true
        // Reset so a counter hidden by an earlier pass can be measured again. It is set to GONE at
        // the end if no tags were hidden.
        counterView.visibility = View.VISIBLE
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Before the cap is hit, the counter is skipped. Tags are measured until withinBounds
            // turns false. After that, later tags are hidden and only the counter is measured.
            if (child == counterView && withinBounds) {
                // ignore for now
            } else if (child == counterView || withinBounds) {
                child.visibility = View.VISIBLE
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                var lm = 0
                var rm = 0
                val lp = child.layoutParams
                if (lp is MarginLayoutParams) {
                    lm = lp.leftMargin
                    rm = lp.rightMargin
                }
                if (childLeft + lm + child.measuredWidth > widthLimit) {
                    childLeft = paddingLeft
                    rowCount++
                    childTop = childBottom + verticalSpacing
                }
                val childEnd = childLeft + lm + child.measuredWidth
                childBottom = childTop + child.measuredHeight
                if (childEnd > childRight) {
                    childRight = childEnd
                }
                childLeft += lm + rm + child.measuredWidth + horizontalSpacing
                // The right margin is added only when the child at the last index is measured
                // here, which is the counter once tags have been hidden.
                if (i == childCount - 1) {
                    childRight += rm
                }

                // detect if remaining child should show counter
                if (i < childCount - 2) {
                    val nextChild = getChildAt(i + 1)
                    val nextChildWidth = getChildWidthWithMargins(
                        nextChild, widthMeasureSpec, heightMeasureSpec
                    )
                    // For example, with 5 tags plus the counter (6 children) and i = 1, the
                    // counter is measured as "+5".
                    val counterWidth = measureCounter(
                        childCount - i, widthMeasureSpec, heightMeasureSpec
                    )
                    if (childLeft + nextChildWidth + counterWidth > widthLimit) {
                        // For example, with TWO_LINES, once on row 2 the next tag plus the counter
                        // would pass the limit, so every later tag is hidden.
                        if (displayMode > 0 && rowCount >= displayMode) {
                            withinBounds = false
                        }
                    }
                }
            } else {
                // The hidden count becomes the counter's final text.
                hiddenCount++
                child.visibility = View.GONE
            }
        }

        if (!withinBounds) {
            // show the count of hidden tags
            counterView.text = "+$hiddenCount"
        } else {
            counterView.visibility = View.GONE
        }

        // childRight is the widest row end seen, so the desired width fits the longest row plus
        // the end padding.
        val desiredWidth = childRight + paddingRight
        val desiredHeight = childBottom + paddingBottom

        val measuredWidth = resolveSize(widthSize, widthMode, desiredWidth)
        val measuredHeight = resolveSize(heightSize, heightMode, desiredHeight)

        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    /**
     * Set the tag view mode.
     * @param mode Value from Mode Enum
     */
    fun setMode(mode: Mode) {
        // requestLayout re-runs onMeasure, so which tags are hidden is worked out again for the
        // new cap.
        displayMode = mode.value
        requestLayout()
        invalidate()
    }

    /**
     * Add TagViews on the container of the view
     * @param tags List of Tags
     */
    fun <T> setTags(
        tags: List<ViewTag>?
    ) {
        // removeAllViews also detaches the counter. It is added back only when there are tags, so
        // a null or empty list leaves the view with no children.
        removeAllViews()
        if (!tags.isNullOrEmpty()) {
            for (tag in tags) {
                val tagView = (
                    LayoutInflater.from(context).inflate(AppResourceIds.tagGroupItem, this, false)
                    as TextView
                    ).apply {
                    text = tag.label
                    setOnClickListener { dispatchTagClick(tag, this) }
                }
                addView(tagView)
            }
            addView(counterView)
        }
    }

    companion object {
        private fun dispatchTagClick(tag: ViewTag, clicked: View) {
            // Passes the tag's entity to its own listener and does nothing when that listener is
            // null.
            tag.clickListener?.invoke(tag.entity)
        }
    }
}
