package ui.tooltip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.internal.b0;
import com.google.android.material.internal.y_2;

import res.AccountLocalDataSource;
import res.Dimens;
import res.Styleables;
import res.Styles;

import textstyle.ResourceReader;
import textstyle.TextAppearance;

import shape.ChatChannelGroupSettingsViewModel;
import shape.ContentDetailsPresenter;
import shape.ContentState;
import shape.OwnerState;

import graphics.ColorMath;

import colors.ColorResolver;

import animation.Interpolation;

/**
 * AnchoredTextDrawable is a drawable which shows text in a popup. It can be bound to an
 * anchor view using {@link #attachToAnchor(View)} method which ensures that popup will be validated
 * for position and remain inside window area pushing the arrow pointer if needed.
 */
public class AnchoredTextDrawable extends ChatChannelGroupSettingsViewModel implements y_2.b_2 {
    private static final int DEFAULT_STYLE = Styles.tooltip;

    private static final int DEFAULT_THEME_ATTR = AccountLocalDataSource.tooltipStyle;

    private final Context context;
    /**
     * Reused by getTextBaselineOffset on every draw, which fills this one object.
     */
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    /**
     * Field initializers run before the constructor body, so textHelper already exists when the
     * constructor sets its density and alignment.
     */
    private final y_2 textHelper = new y_2(this);

    private CharSequence text;

    private final float pivotX;
    /**
     * Vertical scale pivot as a fraction of the bounds height: 0.5 is the centre, 1.2 lies 20% of
     * the height below the bottom edge.
     */
    private float pivotY;
    /**
     * Range 0 to 1; drawLabel scales it to 0–255.
     */
    private float revealAlpha = 1;

    /**
     * Screen x of the anchor's left edge; 0 until an anchor is attached.
     */
    private int anchorX;
    private final View.OnLayoutChangeListener layoutChangeListener =
            new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(
                        View v,
                        int left,
                        int top,
                        int right,
                        int bottom,
                        int oldLeft,
                        int oldTop,
                        int oldRight,
                        int oldBottom) {
                    // The anchor view moved; record its new position.
                    updateAnchor(v);
                }
    };
    /**
     * Empty until updateAnchor fills it with the anchor window's visible frame in screen
     * coordinates.
     */
    private final Rect windowFrame = new Rect();

    private int horizontalPadding;
    private boolean showArrow;
    private int arrowSize;
    private int minWidth;
    private int minHeight;
    private int edgePadding;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    private void updateAnchor(View anchorView) {
        final int[] anchorOnScreenXY = new int[2];
        anchorView.getLocationOnScreen(anchorOnScreenXY);
        this.anchorX = anchorOnScreenXY[0];
        anchorView.getWindowVisibleDisplayFrame(windowFrame);
    }

    /**
     * Returns how far to shift the popup so it stays inside windowFrame with edgePadding to spare.
     * Right edge: 1080 - 300 - 800 - 16 = -36, shift left by 36. Left edge: 0 - 0 - 10 + 16 = 6,
     * shift right by 6. The right check wins when both overflow; a fit returns 0.
     */
    private float getHorizontalOffset() {
        int windowVisibleDisplayFrame = windowFrame.right - getBounds().right - anchorX - edgePadding;

        final float offset;
        if (windowVisibleDisplayFrame < 0) {
            // the popup overflows the right edge of the visible window
            offset = windowVisibleDisplayFrame;
        } else {
            int xLeft = windowFrame.left - getBounds().left - anchorX + edgePadding;
            if (xLeft > 0) {
                // the popup overflows the left edge of the visible window
                offset = xLeft;
            } else {
                offset = 0;
            }
        }
        return offset;
    }

    /**
     * Ascent is negative, so ascent -20 and descent 5 give -7.5. Subtracting it from centerY puts
     * the baseline 7.5 px below the centre, so the glyphs look vertically centred.
     */
    private float getTextBaselineOffset() {
        textHelper.g().getFontMetrics(this.fontMetrics);
        return (fontMetrics.descent + fontMetrics.ascent) / 2f;
    }

    private float getTextCenterY(Rect bounds) {
        return bounds.centerY() - getTextBaselineOffset();
    }

    /**
     * Create an AnchoredTextDrawable from an attribute set.
     *
     * @param context      the {@link Context}
     * @param attrs        the style attributes of the views where the drawable will be drawn
     * @param defStyleAttr an attribute within the current theme that contains a reference to a style
     *                     resource that supplies default values for the drawable.
     * @param defStyleRes  A resource identifier of a style resource that supplies default values for
     *                     the drawable.
     * @return The AnchoredTextDrawable.
     */
    public static AnchoredTextDrawable createFromAttributes(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        // The constructor is private, so this is the only way to build one. Styles are read after
        // construction because readStyleAttributes needs the context field and textHelper.
        AnchoredTextDrawable d = new AnchoredTextDrawable(context, attrs, defStyleAttr, defStyleRes);
        d.readStyleAttributes(attrs, defStyleAttr, defStyleRes);
        return d;
    }

    /**
     * The arrow moves opposite to the popup's shift so it stays over the anchor. It is clamped to
     * ±(width - arrowSize·√2)/2, e.g. width 200 and arrowSize 10 give about ±92.9.
     */
    private ContentState buildArrowShape() {
        // percentOffset allow us to move the center of the arrow: the idea here is that we start
        // to move it when the arrow reach a side and continue to move until it becomes centered
        // on the anchor (while the popup continue to move).
        float percentOffset = -getHorizontalOffset();
        float maxHorizontalOffset =
                (float) (getBounds().width() - arrowSize * Math.sqrt(2.0)) / 2;
        float boundedPercentOffset =
                Math.min(Math.max(percentOffset, -maxHorizontalOffset), maxHorizontalOffset);
        return new OwnerState(
                new ContentDetailsPresenter(arrowSize),
                boundedPercentOffset);
    }

    /**
     * Null text draws nothing.
     */
    private void drawLabel(Canvas canvas) {
        if (text == null) {
            return;
        }
        final Rect bounds = getBounds();
        final int centerY = (int) getTextCenterY(bounds);

        if (textHelper.e() != null) {
            textHelper.g().drawableState = getState();
            textHelper.n(context);
            // Alpha is truncated, e.g. revealAlpha 0.5 gives 127.
            textHelper.g().setAlpha((int) (revealAlpha * 255));
        }
        // x is the bounds centre because the constructor set Paint.Align.CENTER.
        canvas.drawText(text, 0, text.length(), bounds.centerX(), centerY, textHelper.g());
    }

    private float getTextWidth() {
        // Null text measures 0, so getIntrinsicWidth falls back to padding and minWidth.
        return text == null ? 0f : textHelper.h(text.toString());
    }

    private AnchoredTextDrawable(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.pivotX = 0.5f;
        this.pivotY = 0.5f;
        this.context = context;
        textHelper.g().density = context.getResources().getDisplayMetrics().density;
        textHelper.g().setTextAlign(Paint.Align.CENTER);
    }

    private void readStyleAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributes = b0.i(context, attrs, Styleables.Tooltip, defStyleAttr, defStyleRes);
        // arrowSize must be read before buildArrowShape, which uses it.
        arrowSize = context.getResources().getDimensionPixelSize(Dimens.tooltipArrowSize);
        showArrow = attributes.getBoolean(Styleables.Tooltip_showArrow, true);
        if (showArrow) {
            // Built against the bounds at this moment; onBoundsChange rebuilds the edge when the
            // bounds change.
            setShapeAppearanceModel(getShapeAppearanceModel().toBuilder().setEdge(buildArrowShape()).build());
        } else {
            // A zero size also makes draw's vertical offset 0.
            this.arrowSize = 0;
        }
        setText(attributes.getText(Styleables.Tooltip_text));
        TextAppearance textAppearance =
                ResourceReader.getTextAppearance(context, attributes, Styleables.Tooltip_textAppearance);

        // An explicit text colour overrides the appearance's colour, and only when an appearance
        // was found.
        if (textAppearance != null && attributes.hasValue(Styleables.Tooltip_textColor)) {
            // Apply an explicitly set text color to the text appearance.
            textAppearance.setTextColor(
                    ResourceReader.getColorStateList(context, attributes, Styleables.Tooltip_textColor));
        }
        setTextAppearance(textAppearance);

        // Ensure the background is partially transparent to draw text.
        int surfaceColor =
                ColorResolver.getColor(context, AccountLocalDataSource.colorOnBackground,
                        AnchoredTextDrawable.class.getCanonicalName());
        int textColor =
               ColorResolver.getColor(context, AccountLocalDataSource.strokeColor,
                       AnchoredTextDrawable.class.getCanonicalName());
        // Default fill: colorBackground at alpha 229 (about 90%) combined with colorOnBackground
        // at alpha 153 (60%). Tooltip_backgroundTint replaces it when set.
        int surfaceColorLight =
                ColorMath.withAlpha(
                        ColorResolver.getColor(
                                context, android.R.attr.colorBackground, AnchoredTextDrawable.class.getCanonicalName()),
                        229);
        int textColorLight = ColorMath.withAlpha(surfaceColor, 153);
        int defaultTint = ColorResolver.layer(surfaceColorLight, textColorLight);
        setFillColor(ColorStateList.valueOf(attributes.getColor(Styleables.Tooltip_backgroundTint, defaultTint)));
        setStrokeColor(ColorStateList.valueOf(textColor));

        // Each dimension is 0 when its attribute is absent.
        horizontalPadding = attributes.getDimensionPixelSize(Styleables.Tooltip_padding, 0);
        minWidth = attributes.getDimensionPixelSize(Styleables.Tooltip_minWidth, 0);
        minHeight = attributes.getDimensionPixelSize(Styleables.Tooltip_minHeight, 0);
        edgePadding = attributes.getDimensionPixelSize(Styleables.Tooltip_margin, 0);
        // The TypedArray must not be read after this.
        attributes.recycle();
    }

    /**
     * Register the Anchored bindings and start listening layout changes from anchor
     *
     * @param anchorView tooltip View anchor
     */
    public void attachToAnchor(View anchorView) {
        // A null anchor is ignored and no listener is added.
        if (anchorView == null) {
            return;
        }
        // Reads the position now, so offsets are correct before the first layout change.
        updateAnchor(anchorView);
        // detachFromAnchor must be called with the same view. Both use this one listener instance,
        // so removal matches.
        anchorView.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Sets the values of XY scale to simulate reveal transform
     *
     * @param revealProgress reveal progress.
     */
    public void setRevealProgress(float revealProgress) {
        // Set on every call and never reset to 0.5.
        pivotY = 1.2f; // Tweak to animate from bottom to top (vertically)
        // Progress 0 draws at zero size and 1 at full size.
        scaleX = scaleY = revealProgress;
        revealAlpha = Interpolation.lerp(0.0F, 1.0F, 0.19F, 1.0F, revealProgress);
        invalidateSelf();
    }

    /**
     * Sets the text shown by the tooltip.
     *
     * @param text label text.
     */
    public void setText(CharSequence text) {
        // Unchanged text, compared by content with null allowed, skips remeasuring and redrawing.
        if (!TextUtils.equals(this.text, text)) {
            this.text = text;
            textHelper.m(true);
            invalidateSelf();
        }
    }

    /**
     * Sets the text appearance of the tooltip.
     *
     * @param id TextAppearance style.
     */
    public void setTextAppearance(TextAppearance id) {
        textHelper.k(id, this.context);
    }

    /**
     * Callback from textHelper, which received this in its constructor; it triggers a redraw.
     */
    @Override
    public void a() {
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Paired with restore so the scale and translate below do not leak into later drawing.
        canvas.save();

        final float horizontalOffset = getHorizontalOffset();
        final double verticalOffset =
                -(arrowSize * Math.sqrt(2.0) - arrowSize);

        // Scales about the horizontal centre and at pivotY of the height.
        canvas.scale(
                scaleX,
                scaleY,
                getBounds().left + getBounds().width() * 0.5f,
                getBounds().top + getBounds().height() * pivotY);
        // Applied after scale, so the shift is scaled too: at scale 0.5 an offset of -36 moves 18
        // px. The vertical lift is arrowSize·(√2 - 1), e.g. about 4.14 for arrowSize 10.
        canvas.translate(horizontalOffset, (float) verticalOffset);

        // Shape first, then label, so the text sits on top.
        super.draw(canvas);
        drawLabel(canvas);

        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        // No padding is added vertically, e.g. text size 42 and minHeight 32 give 42.
        return (int) Math.max(textHelper.g().getTextSize(), minHeight);
    }

    @Override
    public int getIntrinsicWidth() {
        float textWidth = getTextWidth();
        // Padding 16 and text width 100.6 give 132.6, truncated to 132 unless minWidth is larger.
        return (int) Math.max(horizontalPadding * 2 + textWidth, minWidth);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // super runs first so getBounds returns the new bounds when the arrow is rebuilt.
        super.onBoundsChange(bounds);

        if (showArrow) {
            // update arrow
            setShapeAppearanceModel(getShapeAppearanceModel().toBuilder().setEdge(buildArrowShape()).build());
        }
    }

    @Override
    public boolean onStateChange(int[] state) {
        return super.onStateChange(state);
    }

    /**
     * Unregister the Anchored bindings.
     *
     * @param anchorView anchor View
     */
    public void detachFromAnchor(View anchorView) {
        if (anchorView == null) {
            return;
        }
        anchorView.removeOnLayoutChangeListener(layoutChangeListener);
    }
}
