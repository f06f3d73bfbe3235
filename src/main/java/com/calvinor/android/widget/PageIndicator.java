package com.calvinor.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import java.util.Arrays;
import java.util.Objects;

import app.di3.DrawableIds;
import app.di3.ProviderStyles;
import app.di3.StyleableAttrs;

/**
 * Simple indicator of the position for views placed on a [androidx.recyclerview.widget.RecyclerView].
 */
public final class PageIndicator extends LinearLayout {

    /**
     * Duration of the intelligent page indicator scroll animation, this value corresponds
     * to @android:integer/config_shortAnimTime
     */
    private final int animationDuration;

    /**
     * margin between dots in pixels, 0 means no margin
     */
    private int dotSpacing;

    /**
     * size of each dot in pixels
     */
    private int dotMargin;

    private int indicatorCount;

    /**
     * The position of the first point in the current window (first ball that is completely visible
     * or almost visible if it isn't the first)
     */
    private int firstVisiblePosition;

    /**
     * The currently selected dot
     */
    private int selectedPosition;

    /**
     * The number of dots visible at the same time;
     * the last dot of the window is shown small.
     */
    private int visibleDotCount;

    /**
     * The drawable resource ID to be used for the representation of the selected tab
     */
    private int selectedDotResource;

    /**
     * The drawable resource ID to be used for the representation of the normal tabs
     */
    private int normalDotResource;

    /**
     * The RecyclerView linked to this pager indicator
     */
    private RecyclerView recyclerView;

    /**
     * Data observer used to refresh the indicator when the data
     * from the RecyclerView adapter changes
     */
    private final PageIndicatorDataObserver dataObserver;

    private enum DotState {
        GONE(0f), SMALL(0.5f), NORMAL(1.0f), SELECTED(1.0f);

        private float scale;

        DotState(float scale) {
            this.scale = scale;
        }

        private float getScale() {
            return scale;
        }
    }

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, ProviderStyles.pageIndicatorStyle);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.PageIndicator, defStyleAttr, 0);
        Objects.requireNonNull(attributes);
        try {
            // Read from the platform resource, not from the styled attributes.
            animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            dotSpacing = (int) attributes.getDimension(StyleableAttrs.PageIndicator_pageIndicatorDotSpacing, 0);
            dotMargin = (int) attributes.getDimension(StyleableAttrs.PageIndicator_pageIndicatorDotMargin, 0);
            // Defaults to 0; with 0 the window mode is not used and every dot stays visible.
            visibleDotCount = attributes.getInt(StyleableAttrs.PageIndicator_pageIndicatorVisibility, 0);
            selectedDotResource = attributes.getResourceId(StyleableAttrs.PageIndicator_pageIndicatorDrawableSelected, DrawableIds.page_indicator_selected);
            normalDotResource = attributes.getResourceId(StyleableAttrs.PageIndicator_pageIndicatorDrawableNormal, DrawableIds.page_indicator_normal);
        } finally {
            attributes.recycle();
        }
        this.dataObserver = new PageIndicatorDataObserver(this);
    }

    /**
     * Adds a new dot to the layout
     *
     * @param small true if the dot is to be added small
     */
    private void addDot(boolean small, int size, int spacing) {
        View dot = new View(getContext());
        dot.setBackgroundResource(normalDotResource);
        if (small) {
            animateDot(dot, DotState.SMALL.getScale(), normalDotResource);
        } else {
            animateDot(dot, DotState.NORMAL.getScale(), normalDotResource);
        }
        LinearLayout.LayoutParams dotLayoutParams = new LayoutParams(size, size);
        dotLayoutParams.leftMargin = spacing;
        dotLayoutParams.rightMargin = spacing;
        addView(dot, dotLayoutParams);
    }

    /**
     * Animates a dot with the specified scale and color
     *
     * @param dot           the View representing the dot
     * @param scale         the scale to apply
     * @param backgroundRes the resource to apply to the background drawable
     */
    private void animateDot(View dot, float scale, int backgroundRes) {
        if (dot != null) {
            Drawable[] drawables = {dot.getBackground(), dot.getResources().getDrawable(backgroundRes)};
            TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);
            transitionDrawable.setCrossFadeEnabled(true);
            dot.setBackground(transitionDrawable);
            transitionDrawable.startTransition(animationDuration);
            dot.animate().scaleX(scale).scaleY(scale);
        }
    }

    /**
     * Creates new dots to add to the layout
     */
    private void rebuildDots(int size, int spacing) {
        removeAllViews();
        // A single page or none shows no dots.
        if (indicatorCount <= 1) return;
        for (int i = 0; i < indicatorCount; i++) {
            // Dots beyond the first window start at half size; window updates then set their final
            // state.
            boolean markAsInvisible = visibleDotCount > 0 && i >= visibleDotCount;
            addDot(markAsInvisible, size, spacing);
        }
    }

    /**
     * Forces the layout to recreate the pages indicators
     */
    private void refreshDots() {
        // -1 means no dot selected, so the selectDot call that follows does not try to restore a
        // previous dot.
        selectedPosition = -1;
        firstVisiblePosition = 0;
        if (recyclerView != null) {
            indicatorCount = recyclerView.getAdapter().getItemCount();
        }
        // The arguments are passed as (size, spacing): the field named dotMargin is used as the
        // dot size and dotSpacing as the margin.
        rebuildDots(dotMargin, dotSpacing);
        setPageSelected(0);
    }

    /**
     * Apply states to pager indicators, grouping all the layout updates to minimize the animations
     */
    private void applyDotStates(DotState[] dotStates) {
        // Requires one child for each index; children are only added when indicatorCount is above
        // 1.
        for (int i = 0; i < indicatorCount; i++) {
            View dot = getChildAt(i);
            DotState state = dotStates[i];
            if (state == DotState.GONE) {
                dot.setVisibility(View.GONE);
            } else {
                dot.setVisibility(View.VISIBLE);
                if (state == DotState.SELECTED) {
                    animateDot(dot, state.scale, selectedDotResource);
                } else {
                    animateDot(dot, state.scale, normalDotResource);
                }
            }
        }
    }

    /**
     * Updates the window position of the page indicator
     *
     * @param position page to select and display its state
     */
    private void updateWindowForPosition(int position) {
        if (indicatorCount == 0) return;

        if (position < 0 || position >= indicatorCount) return;

        if (position == selectedPosition) return;

        TransitionSet transitionSet = new TransitionSet().setOrdering(0).addTransition(new ChangeBounds()).addTransition(new Fade());
        TransitionManager.beginDelayedTransition(this, transitionSet);

        DotState[] dotStates = new DotState[indicatorCount];
        Arrays.fill(dotStates, DotState.GONE);

        int firstWindowPosition;
        // Keeps the window when the target sits strictly inside it, away from its small edge dots.
        if ((firstVisiblePosition < position) && (position < firstVisiblePosition + visibleDotCount - 1)) {
            firstWindowPosition = firstVisiblePosition;
        } else {
            if (selectedPosition < position) {
                if (position >= visibleDotCount - 1) {
                    // Moves the window forward so that the target is second to last, but not past
                    // the end. Example: 10 dots, 5 visible, position 6 gives min(3, 5) = 3, so the
                    // window is 3 to 7.
                    firstWindowPosition = Math.min(position - visibleDotCount + 2, indicatorCount - 1 - visibleDotCount + 1);
                } else {
                    firstWindowPosition = Math.max(position - 1, 0);
                }
            } else {
                // Going backward, the target becomes the second dot of the window, so one dot
                // before it stays visible.
                firstWindowPosition = Math.max(position - 1, 0);
            }
        }

        for (int i = firstWindowPosition; i < firstWindowPosition + visibleDotCount; i++) {
            dotStates[i] = DotState.NORMAL;
        }
        // The last dot of the window is drawn small only when more dots follow it.
        if (firstWindowPosition + visibleDotCount < indicatorCount) {
            dotStates[firstWindowPosition + visibleDotCount - 1] = DotState.SMALL;
        }
        if (firstWindowPosition > 0) {
            dotStates[firstWindowPosition] = DotState.SMALL;
        }
        // Set last, so the selected dot overrides a small edge state.
        dotStates[position] = DotState.SELECTED;

        applyDotStates(dotStates);

        this.firstVisiblePosition = firstWindowPosition;
        this.selectedPosition = position;
    }


    /**
     * Sets the currently selected (and highlighted) tab
     *
     * @param position the position of the tab to be selected
     */
    private void selectDot(int position) {
        if (selectedPosition != -1) {
            final View unselectedView = getChildAt(selectedPosition);
            animateDot(unselectedView, DotState.NORMAL.getScale(), normalDotResource);
        }
        final View selectedView = getChildAt(position);
        animateDot(selectedView, DotState.SELECTED.getScale(), selectedDotResource);
        selectedPosition = position;
    }

    /**
     * Updates the indicator when the position of the RecyclerView changes
     *
     * @param recyclerView recycler view to watch for position updates
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Requires the RecyclerView to already have an adapter; its count becomes the indicator
        // count.
        this.recyclerView.getAdapter().registerAdapterDataObserver(dataObserver);
        refreshDots();
    }

    /**
     * Unregister the data observer from the RecyclerView
     */
    public void detachRecyclerView() {
        if (recyclerView != null) {
            try {
                // Unregistering an observer that is not registered throws IllegalStateException;
                // that case is ignored, so calling this twice does nothing.
                recyclerView.getAdapter().unregisterAdapterDataObserver(dataObserver);
            } catch (IllegalStateException ignored) {

            }
        }
    }

    /**
     * Refresh the page indicators based on the source data,
     * in case it has changed since the last data set event
     */
    public void refreshIfCountChanged() {
        if (recyclerView != null) {
            boolean refreshRequired = indicatorCount != recyclerView.getAdapter().getItemCount();
            if (refreshRequired) {
                refreshDots();
            }
        }
    }

    /**
     * Sets the number of page indicators
     *
     * @param pageCount number of dots to generate that serve as page indicators
     */
    public void setIndicatorCount(int pageCount) {
        indicatorCount = pageCount;
        refreshDots();
    }

    /**
     * Changes the selection in case the ViewPager changes the page
     *
     * @param position page to select and display its state
     */
    public void setPageSelected(int position) {
        // The window mode is used only when there are more dots than fit; otherwise the selection
        // just moves between dots.
        boolean useWindow = visibleDotCount > 0 && indicatorCount > visibleDotCount;
        if (useWindow) {
            updateWindowForPosition(position);
        } else {
            selectDot(position);
        }
    }
}
