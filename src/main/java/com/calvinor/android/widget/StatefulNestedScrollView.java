package com.calvinor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.widget.NestedScrollView;

/**
 * A {@link StatefulView} inside a {@link NestedScrollView}, for screens whose empty, error and
 * loading views must scroll with the content around them. States are StatefulView's: 1 displays
 * the data view, 2 the empty view, 3 the error view and 4 the loading view; every setter hands on
 * to the inner view.
 */
public class StatefulNestedScrollView extends NestedScrollView {

    /**
     * Callbacks for the action button of the empty and error views; they fire only while the state
     * is 2 (empty) or 3 (error).
     */
    public interface OnActionClickListener {

        void onEmptyActionClick(StatefulNestedScrollView pView);

        void onErrorActionClick(StatefulNestedScrollView pView);
    }

    private final StatefulView statefulView;

    public StatefulNestedScrollView(final Context pContext) {
        this(pContext, null);
    }

    public StatefulNestedScrollView(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
        // The inner view reads the same attributes (emptyTitle, errorTitle, state, ...).
        this.statefulView = new StatefulView(pContext, pAttrs);
        setFillViewport(true);
        addView(this.statefulView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public int getState() {
        return this.statefulView.getState();
    }

    public void setState(final int pState) {
        this.statefulView.setState(pState);
    }

    public void setDataView(final View pDataView) {
        this.statefulView.setDataView(pDataView);
    }

    public void setEmptyTitle(@StringRes final int pResId) {
        this.statefulView.setEmptyTitle(pResId);
    }

    public void setEmptyTitle(final CharSequence pTitle) {
        this.statefulView.setEmptyTitle(pTitle);
    }

    public void setEmptySubtitle(@StringRes final int pResId) {
        this.statefulView.setEmptySubtitle(pResId);
    }

    public void setEmptySubtitle(final CharSequence pSubtitle) {
        this.statefulView.setEmptySubtitle(pSubtitle);
    }

    public void setEmptyActionText(@StringRes final int pResId) {
        this.statefulView.setEmptyActionText(pResId);
    }

    public void setEmptyImageResource(@DrawableRes final int pResId) {
        this.statefulView.setEmptyImageResource(pResId);
    }

    public void setErrorTitle(@StringRes final int pResId) {
        this.statefulView.setErrorTitle(pResId);
    }

    public void setErrorTitle(final CharSequence pTitle) {
        this.statefulView.setErrorTitle(pTitle);
    }

    public void setErrorSubtitle(@StringRes final int pResId) {
        this.statefulView.setErrorSubtitle(pResId);
    }

    public void setErrorSubtitle(final CharSequence pSubtitle) {
        this.statefulView.setErrorSubtitle(pSubtitle);
    }

    public void setErrorActionText(@StringRes final int pResId) {
        this.statefulView.setErrorActionText(pResId);
    }

    public void setErrorImageResource(@DrawableRes final int pResId) {
        this.statefulView.setErrorImageResource(pResId);
    }

    public void setLoadingText(@StringRes final int pResId) {
        this.statefulView.setLoadingText(pResId);
    }

    /**
     * The listener is told which StatefulNestedScrollView was clicked, not the inner view.
     */
    public void setOnActionClickListener(final OnActionClickListener pActionListener) {
        if (pActionListener == null) {
            this.statefulView.setOnActionClickListener(null);
            return;
        }
        this.statefulView.setOnActionClickListener(new StatefulView.OnActionClickListener() {
            @Override
            public void onEmptyActionClick(final StatefulView pStatefulView) {
                pActionListener.onEmptyActionClick(StatefulNestedScrollView.this);
            }

            @Override
            public void onErrorActionClick(final StatefulView pStatefulView) {
                pActionListener.onErrorActionClick(StatefulNestedScrollView.this);
            }
        });
    }
}
