package com.calvinor.android.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import app.di3.AppResourceIds;
import app.di3.ProviderStyles;
import app.di3.StyleableAttrs;
import app.di3.ViewIds;

/**
 * A small View that displays different states: data is displayed, loading, an
 * empty view or an error view. StatefulView is the container but can reuse any existing view to
 * represent each state. {@link #setDataView(View)} and related methods describe
 * how one can provide custom views for each state.
 * <p/>
 * States: 1 displays the data view, 2 the empty view, 3 the error view and 4 the loading view.
 */
public class StatefulView extends FrameLayout {

    /**
     * Callbacks for the action button of the default empty view; they fire only while the state is
     * 2 (empty) or 3 (error).
     */
    public interface OnActionClickListener {

        void onEmptyActionClick(StatefulView pStatefulView);

        void onErrorActionClick(StatefulView pStatefulView);

    }

    /**
     * Supplies an empty onEmptyActionClick, so subclasses must still implement onErrorActionClick.
     */
    public abstract static class OnActionClickAdapter implements OnActionClickListener {

        public OnActionClickAdapter() {
        }

        @Override
        public void onEmptyActionClick(final StatefulView pStatefulView) {
        }

    }

    /**
     * Told of the state after every refresh, including refreshes caused by swapping a custom view
     * or a configuration change, so the same state can be reported more than once.
     */
    public interface OnStateUpdatedListener {

        void onStateChanged(int pState);

    }

    /**
     * The action click listener for empty and error states.
     */
    private OnActionClickListener actionListener;

    /**
     * The action text for the empty state.
     */
    private CharSequence emptyActionText;

    /**
     * The default view for the empty and error states.
     */
    private EmptyView emptyView;

    /**
     * The stub that will be used to inflate the default empty view.
     */
    private ViewStub emptyStub;

    /**
     * The subtitle text for the empty state.
     */
    private CharSequence emptySubtitle;

    /**
     * The title text for the empty state.
     */
    private CharSequence emptyTitle;

    /**
     * The image resource for the empty state.
     */
    private int emptyImageResource;

    /**
     * The action text for the error state.
     */
    private CharSequence errorActionText;

    /**
     * The custom view for the error state.
     */
    private View customErrorView;

    /**
     * The subtitle text for the error state.
     */
    private CharSequence errorSubtitle;

    /**
     * The image resource for the error state.
     */
    private int errorImageResource;

    /**
     * The title text for the error state.
     */
    private CharSequence errorTitle;

    /**
     * The custom view for the loading state.
     */
    private View customLoadingView;

    /**
     * The default view for the loading state.
     */
    private ProgressLabel progressLabel;

    /**
     * The stub that will be used to inflate the default progress view.
     */
    private ViewStub progressStub;

    /**
     * The data view to display when not empty, not loading and no error.
     */
    private View dataView;

    /**
     * The custom view for the empty state.
     */
    private View customEmptyView;

    /**
     * The loading text to display.
     */
    private CharSequence loadingText;

    /**
     * The state listener.
     */
    private OnStateUpdatedListener stateListener;

    /**
     * The view state.
     */
    private int state;

    /**
     * One handler shared by both the empty and the error presentation of the default view; the
     * current state decides which callback runs, and any other state ignores the click.
     */
    private final OnClickListener actionClickHandler = new OnClickListener() {

        @Override
        public void onClick(View pView) {
            switch (StatefulView.this.state) {
                case 2: // empty
                    if (StatefulView.this.actionListener != null) {
                        StatefulView.this.actionListener.onEmptyActionClick(StatefulView.this);
                    }
                    break;
                case 3: // error
                    if (StatefulView.this.actionListener != null) {
                        StatefulView.this.actionListener.onErrorActionClick(StatefulView.this);
                    }
                    break;
                default:
                    // Noop
            }
        }

    };

    public StatefulView(final Context pContext) {
        this(pContext, null);
    }

    public StatefulView(final Context pContext, final AttributeSet pAttrs) {
        this(pContext, pAttrs, ProviderStyles.statefulViewStyle);
    }

    /**
     * Attributes are read before the layout is inflated, so the setters only store values here:
     * the default empty view and progress label do not exist yet and are applied later by
     * refreshState.
     */
    public StatefulView(final Context pContext, final AttributeSet pAttrs, final int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        TypedArray attributes = null;
        int initialState = 1;
        try {
            attributes = pContext.obtainStyledAttributes(pAttrs,
                    StyleableAttrs.StatefulView,
                    pDefStyle, 0);

            this.setEmptyTitle(attributes.getString(StyleableAttrs.StatefulView_emptyTitle));
            this.setEmptySubtitle(attributes.getString(StyleableAttrs.StatefulView_emptySubtitle));
            this.setEmptyActionText(attributes.getString(StyleableAttrs.StatefulView_emptyActionText));
            this.setEmptyImageResource(attributes.getResourceId(StyleableAttrs.StatefulView_emptyImage, 0));

            this.setErrorTitle(attributes.getString(StyleableAttrs.StatefulView_errorTitle));
            this.setErrorSubtitle(attributes.getString(StyleableAttrs.StatefulView_errorSubtitle));
            this.setErrorActionText(attributes.getString(StyleableAttrs.StatefulView_errorActionText));
            this.setErrorImageResource(attributes.getResourceId(StyleableAttrs.StatefulView_errorImage, 0));

            this.setLoadingText(attributes.getString(StyleableAttrs.StatefulView_loadingText));

            // The state is only read here; it is applied once both stubs have been looked up.
            initialState = attributes.getInt(StyleableAttrs.StatefulView_state, 1);
        } finally {
            if ((attributes != null)) {
                attributes.recycle();
            }
        }

        // The stubs are looked up only after this inflate; until then emptyStub and progressStub
        // are null.
        LayoutInflater.from(pContext).inflate(AppResourceIds.stateful_view, this);

        this.emptyStub = (ViewStub) this.findViewById(ViewIds.empty_view_stub);
        this.progressStub = (ViewStub) this.findViewById(ViewIds.progress_label_stub);
        this.setState(initialState);
    }

    /**
     * Set a custom view for the empty state from a layout resource.
     *
     * @param pCustomErrorView The layout resource id.
     */
    public void setCustomEmptyView(final int pCustomErrorView) {
        final LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // Inflated with this as parent only for layout params and not attached, because the View
        // overload throws if the view already has a parent.
        final View view = inflater.inflate(pCustomErrorView, this, false);
        this.setCustomEmptyView(view);
    }

    /**
     * Set a custom view for the error state from a layout resource.
     *
     * @param pCustomErrorView The layout resource id.
     */
    public void setCustomErrorView(final int pCustomErrorView) {
        final LayoutInflater inflater = LayoutInflater.from(this.getContext());
        final View view = inflater.inflate(pCustomErrorView, this, false);
        this.setCustomErrorView(view);
    }

    /**
     * Set a custom view for the loading state from a layout resource.
     *
     * @param pLoadingView The layout resource id.
     */
    public void setCustomLoadingView(final int pLoadingView) {
        final LayoutInflater inflater = LayoutInflater.from(this.getContext());
        final View view = inflater.inflate(pLoadingView, this, false);
        this.setCustomLoadingView(view);
    }

    /**
     * Set the data view by looking it up inside the given view.
     *
     * @param pView   The parent view to search the resource into.
     * @param pViewId The data view id.
     */
    public void setDataView(final View pView, final int pViewId) {
        // Returns null when the id is not found, which clears the data view instead of failing.
        final View dataView = pView.findViewById(pViewId);
        this.setDataView(dataView);
    }

    /**
     * Set the action text resource when displaying the empty view. Providing 0 sets no text.
     *
     * @param pResId The resource id for the text.
     */
    public void setEmptyActionText(final int pResId) {
        final CharSequence actionText = this.resolveText(pResId);
        this.setEmptyActionText(actionText);
    }

    /**
     * Set the subtitle resource when displaying the empty view. Providing 0 sets no text.
     *
     * @param pResId The resource id for the text.
     */
    public void setEmptySubtitle(final int pResId) {
        final CharSequence subtitle = this.resolveText(pResId);
        this.setEmptySubtitle(subtitle);
    }

    /**
     * Set the title resource when displaying the empty view. Providing 0 sets no text.
     *
     * @param pResId The resource id for the text.
     */
    public void setEmptyTitle(final int pResId) {
        final CharSequence title = this.resolveText(pResId);
        this.setEmptyTitle(title);
    }

    /**
     * Set the action text resource when displaying the error view. Providing 0 sets no text.
     *
     * @param pResId The resource id for the text.
     */
    public void setErrorActionText(final int pResId) {
        final CharSequence actionText = this.resolveText(pResId);
        this.setErrorActionText(actionText);
    }

    /**
     * Set the subtitle resource when displaying the error view. Providing 0 sets no text.
     *
     * @param pResId The resource id for the text.
     */
    public void setErrorSubtitle(final int pResId) {
        final CharSequence subtitle = this.resolveText(pResId);
        this.setErrorSubtitle(subtitle);
    }

    /**
     * Set the title resource when displaying the error view. Providing 0 sets no text.
     *
     * @param pResId The resource id for the text.
     */
    public void setErrorTitle(final int pResId) {
        final CharSequence title = this.resolveText(pResId);
        this.setErrorTitle(title);
    }

    /**
     * Set the loading text resource. Providing 0 sets no text.
     *
     * @param pResId The resource id for the text.
     */
    public void setLoadingText(final int pResId) {
        final CharSequence loadingText = this.resolveText(pResId);
        this.setLoadingText(loadingText);
    }

    /**
     * Replaces any previous custom view, which is removed from this container. Passing null falls
     * back to the default empty view. Setting the same instance again does nothing.
     */
    public void setCustomEmptyView(final View pCustomEmptyView) {
        if (this.customEmptyView == pCustomEmptyView) {
            return;
        }

        // Remove the previous one from the view hierarchy.
        if (this.customEmptyView != null) {
            this.removeView(this.customEmptyView);
        }

        if (pCustomEmptyView != null) {
            if (pCustomEmptyView.getParent() != null) {
                // The view is added to this container, so it must not have a parent yet.
                throw new IllegalStateException("The given View is already attached to a ViewParent");
            }

            this.addView(pCustomEmptyView);
        }

        this.customEmptyView = pCustomEmptyView;
        // Re-applies visibility so the new view is shown or hidden according to the current state.
        this.refreshState();
    }

    public void setCustomErrorView(final View pCustomErrorView) {
        if (this.customErrorView == pCustomErrorView) {
            return;
        }

        // Remove the previous one from the view hierarchy.
        if (this.customErrorView != null) {
            this.removeView(this.customErrorView);
        }

        if (pCustomErrorView != null) {
            if (pCustomErrorView.getParent() != null) {
                throw new IllegalStateException("The given View is already attached to a ViewParent");
            }

            this.addView(pCustomErrorView);
        }

        this.customErrorView = pCustomErrorView;
        this.refreshState();
    }

    public void setCustomLoadingView(final View pCustomLoadingView) {
        if (this.customLoadingView == pCustomLoadingView) {
            return;
        }

        // Remove the previous one from the view hierarchy.
        if (this.customLoadingView != null) {
            this.removeView(this.customLoadingView);
        }

        if ((pCustomLoadingView != null)) {
            if (pCustomLoadingView.getParent() != null) {
                throw new IllegalStateException("The given View is already attached to a ViewParent");
            }

            this.addView(pCustomLoadingView);
        }

        this.customLoadingView = pCustomLoadingView;
        this.refreshState();
    }

    public View getCustomEmptyView() {
        return this.customEmptyView;
    }

    public View getCustomErrorView() {
        return this.customErrorView;
    }

    public View getCustomLoadingView() {
        return this.customLoadingView;
    }

    public View getDataView() {
        return this.dataView;
    }

    /**
     * Resource id 0 maps to null, which clears the text.
     */
    private CharSequence resolveText(@StringRes final int pResId) {
        final CharSequence text;
        if (pResId == 0) {
            text = null;
        } else {
            text = this.getContext().getString(pResId);
        }

        return text;
    }

    public int getState() {
        return this.state;
    }

    /**
     * The default empty view is rebuilt so it picks up resources for the new configuration.
     */
    @Override
    protected void onConfigurationChanged(final Configuration pNewConfig) {
        super.onConfigurationChanged(pNewConfig);

        // Re-inflate the default empty view if it has already been inflated.
        if (this.emptyStub == null) {
            this.removeView(this.emptyView);
            this.emptyView = (EmptyView) LayoutInflater.from(this.getContext())
                    .inflate(AppResourceIds.empty_view, this, false);
            this.addView(this.emptyView);

            // re-assign the current state.
            this.refreshState();
        }
    }

    /**
     * @see EmptyView#setImageResource(int)
     */
    public void setEmptyImageResource(final int pResId) {
        this.emptyImageResource = pResId;
        // The default view is shared by the empty and error states, so it is updated only when the
        // empty state is showing; otherwise the value is applied by updateOverlays on the next
        // switch to state 2.
        if (2 == this.state && this.emptyView != null) {
            this.emptyView.setImageResource(pResId);
        }
    }

    @Override
    public void setEnabled(final boolean pEnabled) {
        super.setEnabled(pEnabled);
        if (this.emptyView != null) {
            this.emptyView.setEnabled(pEnabled);
        }
        if (this.progressLabel != null) {
            this.progressLabel.setEnabled(pEnabled);
        }

        if (this.customEmptyView != null) {
            this.customEmptyView.setEnabled(pEnabled);
        }

        if (this.customErrorView != null) {
            this.customErrorView.setEnabled(pEnabled);
        }

        if (this.customLoadingView != null) {
            this.customLoadingView.setEnabled(pEnabled);
        }
    }

    /**
     * @see EmptyView#setImageResource(int)
     */
    public void setErrorImageResource(@DrawableRes final int pResId) {
        this.errorImageResource = pResId;
        // Same rule as the empty image: it is applied immediately only when the error state is
        // showing.
        if (3 == this.state && this.emptyView != null) {
            this.emptyView.setImageResource(pResId);
        }
    }

    /**
     * Set the data view to display when not empty, not loading and no error (cf. state).
     *
     * @param pDataView The data view.
     */
    public void setDataView(final View pDataView) {
        this.dataView = pDataView;
        if (this.dataView != null) {
            // Only state 1 shows the data view; every other state hides it with GONE.
            if (this.state == 1) {
                this.dataView.setVisibility(View.VISIBLE);
            } else {
                this.dataView.setVisibility(View.GONE);
            }
        }
    }

    public void setEmptyActionText(final CharSequence pActionText) {
        this.emptyActionText = pActionText;
        if (2 == this.state && (this.emptyView != null)) {
            this.emptyView.setActionText(pActionText);
        }
    }

    public void setEmptySubtitle(final CharSequence pSubtitle) {
        this.emptySubtitle = pSubtitle;
        if (2 == this.state && (this.emptyView != null)) {
            this.emptyView.setSubtitle(pSubtitle);
        }
    }

    public void setEmptyTitle(final CharSequence pTitle) {
        this.emptyTitle = pTitle;
        if (2 == this.state && (this.emptyView != null)) {
            this.emptyView.setTitle(pTitle);
        }
    }

    public void setErrorActionText(final CharSequence pActionText) {
        this.errorActionText = pActionText;
        if (3 == this.state && (this.emptyView != null)) {
            this.emptyView.setActionText(pActionText);
        }
    }

    public void setErrorSubtitle(final CharSequence pSubtitle) {
        this.errorSubtitle = pSubtitle;
        if (3 == this.state && (this.emptyView != null)) {
            this.emptyView.setSubtitle(pSubtitle);
        }
    }

    public void setErrorTitle(final CharSequence pTitle) {
        this.errorTitle = pTitle;
        if (3 == this.state && (this.emptyView != null)) {
            this.emptyView.setTitle(pTitle);
        }
    }

    /**
     * Set the loading text to display in the progress label.
     *
     * @param pLoadingText The loading text to display.
     */
    public void setLoadingText(final CharSequence pLoadingText) {
        this.loadingText = pLoadingText;
        // Unlike the empty and error setters, this does not check the state, because the progress
        // label only shows this text.
        if ((this.progressLabel != null)) {
            this.progressLabel.setText(this.loadingText);
        }
    }

    public void setOnActionClickListener(final OnActionClickListener pActionListener) {
        this.actionListener = pActionListener;
    }

    public void setOnStateUpdatedListener(final OnStateUpdatedListener pStateListener) {
        this.stateListener = pStateListener;
    }

    public void setState(final int pState) {
        // A repeated value does not refresh the views or notify the listener.
        if (this.state != pState) {
            this.state = pState;
            this.refreshState();
        }
    }

    /**
     * Update empty overlay visibility and error visibility.
     *
     * @param pHasEmptyView True if the empty view must be displayed.
     * @param pHasError     True if the error view must be displayed.
     */
    private void updateOverlays(final boolean pHasEmptyView,
                                final boolean pHasError) {
        // First we check the custom empty and error views visibility and
        // determine if we really need to display the default empty view.
        // The default view is skipped when the state being shown has a custom view.
        boolean mustUpdateDefaultEmptyView = true;

        // The custom empty view stays in sync with pHasEmptyView when one is set.
        if (pHasEmptyView) {
            if (this.customEmptyView == null) {
                mustUpdateDefaultEmptyView = true;
            } else {
                mustUpdateDefaultEmptyView = false;
                this.customEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.customEmptyView == null) {
                mustUpdateDefaultEmptyView = true;
            } else {
                mustUpdateDefaultEmptyView = false;
                this.customEmptyView.setVisibility(View.GONE);
            }
        }
        // The error part changes this flag only when the error view must be displayed.
        if (pHasError) {
            if (this.customErrorView == null) {
                mustUpdateDefaultEmptyView = true;
            } else {
                mustUpdateDefaultEmptyView = false;
                this.customErrorView.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.customErrorView != null) {
                this.customErrorView.setVisibility(View.GONE);
            }
        }

        if (!mustUpdateDefaultEmptyView) {
            if (this.emptyView != null) {
                this.emptyView.setVisibility(View.GONE);
            }
            return;
        }

        // Now we are sure that we need to use the default empty layout.
        if ((pHasEmptyView) || (pHasError)) {
            // Inflate it if not done yet.
            if (this.emptyView == null) {
                // The stub is nulled after inflating because a ViewStub can only inflate once;
                // onConfigurationChanged treats null as "already inflated".
                this.emptyView = (EmptyView) this.emptyStub.inflate();
                this.emptyStub = null;
            }

            // Any state other than 2 that reaches here, in practice 3, shows the error texts.
            final boolean isEmptyState = this.state == 2;
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setTitle(isEmptyState ? this.emptyTitle : this.errorTitle);
            this.emptyView.setSubtitle(isEmptyState ? this.emptySubtitle : this.errorSubtitle);
            this.emptyView.setActionText(isEmptyState ? this.emptyActionText : this.errorActionText);
            this.emptyView.setImageResource(isEmptyState ? this.emptyImageResource : this.errorImageResource);
            this.emptyView.setOnActionClickListener(this.actionClickHandler);
        } else {
            if (this.emptyView != null) {
                this.emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Update the displayed view according to {@link #state} value.
     */
    private void refreshState() {
        // Update the views visibility.
        switch (this.state) {
            case 4: // loading
                this.setVisibility(FrameLayout.VISIBLE);
                this.setProgressLabelVisible(true);
                this.updateOverlays(false, false);
                if (this.dataView != null) {
                    this.dataView.setVisibility(View.GONE);
                }
                break;

            // States 1 and any unknown value fall here. This hides the whole container, so the
            // data view is visible only if it lives outside this view.
            default: // content
                this.setVisibility(FrameLayout.GONE);
                this.setProgressLabelVisible(false);
                this.updateOverlays(false, false);
                if (this.dataView != null) {
                    this.dataView.setVisibility(View.VISIBLE);
                }
                break;

            case 2: // empty
                this.setVisibility(FrameLayout.VISIBLE);
                this.setProgressLabelVisible(false);
                this.updateOverlays(true, false);
                if (this.dataView != null) {
                    this.dataView.setVisibility(View.GONE);
                }
                break;

            case 3: // error
                this.setVisibility(FrameLayout.VISIBLE);
                this.setProgressLabelVisible(false);
                this.updateOverlays(false, true);
                if (this.dataView != null) {
                    this.dataView.setVisibility(View.GONE);
                }

                break;

        }

        // Called on every refresh, not only on real state changes.
        if (this.stateListener != null) {
            this.stateListener.onStateChanged(this.state);
        }
    }

    /**
     * Show or hide the progress label used in the loading state.
     *
     * @param pShowProgressLabel True to show.
     */
    private void setProgressLabelVisible(final boolean pShowProgressLabel) {
        if (pShowProgressLabel) {
            // A custom loading view takes precedence, and the default label is then never
            // inflated.
            if (this.customLoadingView != null) {
                this.customLoadingView.setVisibility(View.VISIBLE);
            } else {
                if (this.progressLabel == null) {
                    this.progressLabel = (ProgressLabel) this.progressStub.inflate();
                    this.progressStub = null;
                }
                this.progressLabel.setVisibility(View.VISIBLE);
                this.progressLabel.setText(this.loadingText);
            }
        } else {
            if (this.customLoadingView != null) {
                this.customLoadingView.setVisibility(View.GONE);
            } else if (this.progressLabel != null) {
                this.progressLabel.setVisibility(View.GONE);
            }
        }
    }

}
