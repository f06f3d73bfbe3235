/*
 * A toolbar that re-tints its icons, title and menu text, and a progress spinner held in a menu
 * item, whenever a tint or a force flag changes. Each change goes through a getter that swaps the
 * base colour for a fixed light or dark one, then through the tint helpers that rewrite drawables
 * and walk the child views. Inflating a menu or changing an item's visibility re-applies the
 * tints. The progress item is shown while any registered id asks for progress; updates are posted
 * to the message queue so only the latest state is applied. Navigation clicks go only through this
 * class's own listener interface, never the stock one.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import colors.ColorMath;
import colors.ContextColors;
import drawables.DrawableLoader;
import dynamictheme.ThemeStateSets;
import app.di3.ColorRes;
import app.di3.DrawableIds;
import app.di3.LayoutResourceIds;
import app.di3.ResourceIds;
import app.di3.StyleableAttrs;
import app.di3.ViewIds;
import styles.ToolbarAttrs;
import theme2.ThemeEngine;
import theme2.ThrottledThemeApplier;
import themecolors.ThemeAttrs;

/**
 * Thematizable toolbar. This toolbar allows to tint colours like the menu items icon or the
 * progress indicator on the fly.
 */
public final class CalviNorToolbar extends Toolbar {

    /**
     * Ids currently asking for progress; the progress item should be visible exactly when this set
     * is non-empty, and duplicate adds collapse into one entry.
     */
    private final Set<Integer> progressIds = new HashSet<>();

    /**
     * The four fixed colours are resolved once in the constructor and replace the base tints when
     * a matching force flag is set.
     */
    private final int   forceLightIconColor;
    private final int   forceDarkIconColor;
    private final int   forceLightProgressColor;
    private final int   forceDarkProgressColor;
    /**
     * Starts at 0, so a first setIconTint(0) is treated as unchanged and applies nothing.
     */
    @ColorInt
    private int         iconTint;

    /**
     * Applies the last computed state when it runs, so several state changes posted before it runs
     * end in one visibility change.
     */
    private final Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            setProgressItemVisible(lastHasProgress);
        }
    };

    private final ThrottledThemeApplier attachmentHelper;

    /**
     * The caller's drawable, kept so it can be re-tinted and re-dimmed later; null means no
     * navigation icon is shown.
     */
    @Nullable
    Drawable          navigationIcon;
    /**
     * Chooses the navigation icon alpha in tintNavigationIcon: 255 when active, 128 when inactive.
     */
    private boolean   navigationActive;
    private boolean   forceLightIcon;
    private boolean   forceDarkIcon;
    private boolean   forceLightText;
    private boolean   forceDarkText;
    private boolean   forceLightProgress;
    private boolean   forceDarkProgress;
    private MenuItem  progressItem;
    /**
     * Last visibility applied to the progress item; it outlives clearMenu, so the re-inflated item
     * starts in the same state.
     */
    private boolean   progressItemVisible;
    @ColorInt
    private int       progressIndicatorTint;
    private ColorStateList textTint;
    private ColorStateList menuTextTint;
    /**
     * The forced text tints are used for both the title and the menu text.
     */
    private final ColorStateList forceLightMenuTextTint;
    private final ColorStateList forceDarkMenuTextTint;

    @Nullable
    private NavigationClickListener navigationListener;
    /**
     * Installed on the base Toolbar only while navigation is active; it forwards to
     * navigationListener and ignores clicks while that is null.
     */
    private final OnClickListener navigationClickHandler = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (navigationListener != null) {
                navigationListener.onNavigationClick(v);
            }
        }
    };

    public CalviNorToolbar(Context context) {
        this(context, null);
    }

    public CalviNorToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, ToolbarAttrs.toolbarStyle);
    }

    public CalviNorToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs before any colour is resolved so inset padding is set up first.
        readStyleAttributes(context, attrs, defStyle);
        attachmentHelper = new ThrottledThemeApplier(ThemeEngine.getInstance(context));
        forceLightIconColor = ContextColors.getColor(context, ColorRes.toolbar_icon_tint_on_color);
        forceDarkIconColor = ContextColors.getColor(context, ThemeAttrs.toolbar_primary_theme_color);
        forceLightProgressColor = ContextColors.getColor(context, ColorRes.progress_tint_on_primary);
        forceDarkProgressColor = ContextColors.getColor(context, ThemeAttrs.toolbar_primary_theme_color);
        forceLightMenuTextTint = ColorStateList.valueOf(ContextColors.getColor(context, ColorRes.text_tint_on_primary));
        forceDarkMenuTextTint = ColorStateList.valueOf(ContextColors.getColor(context, ColorRes.text_tint_on_color));
        // Each setter below tints at once, then initToolbarState inflates the menu and runs
        // inflateMenu's tinting again with these values.
        setIconTint(ContextColors.getColor(context, ColorRes.OnPrimary));
        setProgressIndicatorTint(ContextColors.getColor(context, ColorRes.AccentTint));
        @ColorInt final int textColor = ContextColors.getColor(context, ColorRes.OnPrimaryContrast);
        // The disabled menu text uses the same colour at alpha 76 of 255, about 30 percent
        // opacity.
        setTextTint(
                ColorStateList.valueOf(textColor),
                new ColorStateList(new int[][] { ThemeStateSets.DISABLED, ThemeStateSets.DEFAULT }
                                , new int[] { ColorMath.colorWithAlpha(textColor, 76), textColor }));
        initToolbarState();
    }

    public void clearMenu() {
        getMenu().clear();
        // Re-inflating restores the progress item that clear() removed and refreshes progressItem,
        // which would otherwise point at a removed item.
        initToolbarState();
    }

    /**
     * Shows the back arrow as the navigation icon.
     */
    public void showBackButton() {
        setNavigationIcon(com.calvinor.android.R.drawable.ui_toolbar_back_arrow);
    }

    @Override
    public void setNavigationIcon(int resIcon) {
        setNavigationIcon(DrawableLoader.getDrawable(getContext(), resIcon));
    }

    @Override
    public void setNavigationIcon(@Nullable Drawable icon) {
        // A non-null icon reaches the base Toolbar only through tintNavigationIcon, so it always
        // shows tinted and dimmed per navigationActive.
        navigationIcon = icon;
        if (icon == null) {
            superSetNavigationIcon(null);
        }
        tintNavigationIcon(getIconTintWithForcedLight());
    }

    public void setNavigationInactive() {
        navigationActive = false;
        // Inactive navigation keeps its icon but dims it, drops the description and stops taking
        // clicks.
        setNavigationContentDescription(null);
        tintNavigationIcon(getIconTintWithForcedLight());
        superSetNavigationClickListener(null);
    }

    public void setNavigationActive() {
        navigationActive = true;
        setNavigationContentDescription(ResourceIds.label_back);
        // With no icon set, the up arrow is loaded; setNavigationIcon tints it, so the else branch
        // only needs a re-tint.
        if (navigationIcon == null) {
            setNavigationIcon(DrawableLoader.getDrawable(getContext(), DrawableIds.up));
        } else {
            tintNavigationIcon(getIconTintWithForcedLight());
        }
        superSetNavigationClickListener(navigationClickHandler);
    }

    @Nullable
    public MenuItem findMenuItemById(@IdRes int id) {
        final Menu menu = getMenu();
        final int size = menu.size();
        for (int i = 0; i < size; i++) {
            final MenuItem item = menu.getItem(i);
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    public void setMenuItemVisibility(@IdRes int menuItemId, boolean visible) {
        setMenuItemVisibility(findMenuItemById(menuItemId), visible);
    }

    public void setMenuItemVisibility(@Nullable MenuItem menuItem, boolean visible) {
        boolean found = false;
        final Menu menu = getMenu();
        final int size = menu.size();
        // Matches by identity, so only an item of this toolbar's current menu is changed; null or
        // a foreign item leaves everything untouched and skips the re-tint.
        for (int i = 0; i < size && !found; i++) {
            if (menu.getItem(i) == menuItem) {
                menuItem.setVisible(visible);
                found = true;
            }
        }
        if (found) {
            // Re-applies icon and text tints so menu views match the current colours after the
            // visibility change.
            tintMenuIcons(getIconTintWithForcedLight());
            tintTitleAndMenuText(getTextTintWithForcedLight(), getMenuTextTintWithForcedLight());
        }
    }

    @Nullable
    private Drawable foregroundDrawable;

    private void setForegroundCompat(@Nullable Drawable drawable) {
        // Relayout and redraw happen only when a different drawable is given.
        if (foregroundDrawable != drawable) {
            foregroundDrawable = drawable;
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the foreground on top, anchored at the left edge below
        // the top padding and sized to the drawable's intrinsic size.
        super.dispatchDraw(canvas);
        if (foregroundDrawable != null) {
            foregroundDrawable.setBounds(0,
                    getPaddingTop(),
                    foregroundDrawable.getIntrinsicWidth(),
                    foregroundDrawable.getIntrinsicHeight() + getPaddingTop()
            );
            foregroundDrawable.draw(canvas);
        }
    }

    @ColorInt
    public int getIconTint() {
        return iconTint;
    }

    public ColorStateList getMenuTextTint() {
        return menuTextTint;
    }

    @ColorInt
    public int getProgressIndicatorTint() {
        return progressIndicatorTint;
    }

    public ColorStateList getTextTint() {
        return textTint;
    }

    /**
     * Applies the colour of the icons using the forced dark colour when requested.
     *
     * @param forceDarkIcon True to use the forced dark colour for the icons.
     */
    public void setForceDarkIconTint(final boolean forceDarkIcon) {
        this.forceDarkIcon = forceDarkIcon;
        // The dark flag is read only by these setForceDark calls; later re-tints from other
        // methods use the forced-light getters, which ignore it.
        applyIconTint(getIconTintWithForcedDark());
    }

    public void setForceDarkProgressIndicatorTint(final boolean forceDarkProgress) {
        this.forceDarkProgress = forceDarkProgress;
        tintProgressIndicator(getProgressIndicatorTintWithForcedDark());
    }

    public void setForceDarkTextTint(final boolean forceDarkText) {
        this.forceDarkText = forceDarkText;
        tintTitleAndMenuText(getTextTintWithForcedDark(), getMenuTextTintWithForcedDark());
    }

    /**
     * Applies the colour of the icons using the forced light colour when requested.
     *
     * @param forceLightIcon True to use the forced light colour for the icons.
     */
    public void setForceLightIconTint(final boolean forceLightIcon) {
        this.forceLightIcon = forceLightIcon;
        applyIconTint(getIconTintWithForcedLight());
    }

    public void setForceLightProgressIndicatorTint(final boolean forceLightProgress) {
        this.forceLightProgress = forceLightProgress;
        tintProgressIndicator(getProgressIndicatorTintWithForcedLight());
    }

    public void setForceLightTextTint(final boolean forceLightText) {
        this.forceLightText = forceLightText;
        tintTitleAndMenuText(getTextTintWithForcedLight(), getMenuTextTintWithForcedLight());
    }

    /**
     * Tints the icons (and the overflow) of the Toolbar.
     *
     * @param tint colour to tint the icons.
     */
    public void setIconTint(@ColorInt final int tint) {
        // Equal values return early, so repeated calls do not rebuild the overflow icon.
        if (iconTint == tint) {
            return;
        }
        iconTint = tint;
        applyIconTint(getIconTintWithForcedLight());
    }

    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        // Replacing the base listener would bypass navigationClickHandler and the active/inactive
        // state.
        throw new UnsupportedOperationException("You need to use setOnNavigationClickListener(OnNavigationClickListener onNavigationClickListener) instead");
    }

    private void superSetNavigationClickListener(final OnClickListener listener) {
        // The only path that sets the base Toolbar's navigation listener.
        super.setNavigationOnClickListener(listener);
    }

    private void superSetNavigationIcon(final Drawable icon) {
        super.setNavigationIcon(icon);
    }

    public void setOnNavigationClickListener(@Nullable NavigationClickListener listener) {
        this.navigationListener = listener;
        // A null listener leaves navigation active; clicks then do nothing because the handler
        // checks for null.
        if (listener != null) {
            setNavigationActive();
        }
    }

    public void setProgressIndicatorForId(@NonNull final Integer id, final boolean showProgress) {
        if (showProgress) {
            progressIds.add(id);
        } else {
            progressIds.remove(id);
        }
        // Each add or remove recomputes the state; removing an id that was never added still
        // triggers a recheck.
        updateProgressState();
    }

    /**
     * Tints the color of the progress indicator.
     *
     * @param tint colour to tint the progress indicator.
     */
    public void setProgressIndicatorTint(@ColorInt final int tint) {
        if (progressIndicatorTint == tint) {
            return;
        }
        progressIndicatorTint = tint;
        tintProgressIndicator(getProgressIndicatorTintWithForcedLight());
    }

    public void setTextTint(ColorStateList textTint, ColorStateList menuTextTint) {
        // Compared by reference, so an equal but different ColorStateList still re-tints.
        if (this.textTint == textTint && this.menuTextTint == menuTextTint) {
            return;
        }
        this.textTint = textTint;
        this.menuTextTint = menuTextTint;
        tintTitleAndMenuText(getTextTintWithForcedLight(), getMenuTextTintWithForcedLight());
    }

    @Override
    public void inflateMenu(int resId) {
        super.inflateMenu(resId);
        // Tints run after every inflate, including the one in initToolbarState, so new items match
        // current colours.
        tintMenuIcons(getIconTintWithForcedLight());
        tintTitleAndMenuText(getTextTintWithForcedLight(), getMenuTextTintWithForcedLight());
    }

    private int getIconTintWithForcedDark() {
        return forceDarkIcon ? forceDarkIconColor : iconTint;
    }

    private int getIconTintWithForcedLight() {
        return forceLightIcon ? forceLightIconColor : iconTint;
    }

    private ColorStateList getMenuTextTintWithForcedDark() {
        return forceDarkText ? forceDarkMenuTextTint : menuTextTint;
    }

    private ColorStateList getMenuTextTintWithForcedLight() {
        return forceLightText ? forceLightMenuTextTint : menuTextTint;
    }

    private int getProgressIndicatorTintWithForcedDark() {
        return forceDarkProgress ? forceDarkProgressColor : progressIndicatorTint;
    }

    private int getProgressIndicatorTintWithForcedLight() {
        return forceLightProgress ? forceLightProgressColor : progressIndicatorTint;
    }

    private ColorStateList getTextTintWithForcedDark() {
        return forceDarkText ? forceDarkMenuTextTint : textTint;
    }

    private ColorStateList getTextTintWithForcedLight() {
        return forceLightText ? forceLightMenuTextTint : textTint;
    }

    private void applyIconTint(@ColorInt final int tint) {
        // A fresh overflow drawable is loaded and tinted on every call.
        setOverflowIcon(createTintedOverflowIcon(tint));
        tintNavigationIcon(tint);
        tintMenuIcons(tint);
    }

    private Drawable createTintedOverflowIcon(@ColorInt final int tint) {
        final Drawable drawable = DrawableLoader.getDrawable(getContext(), DrawableIds.ic_overflow);
        // Throws NullPointerException if the overflow drawable cannot be loaded.
        Objects.requireNonNull(drawable);
        // mutate() gives this drawable its own state, so the tint does not reach other users of
        // the same resource.
        drawable.mutate().setTint(tint);
        return drawable;
    }

    private void initToolbarState() {
        // The toolbar menu must contain the progress item; if findItem returned null, setVisible
        // would throw here.
        inflateMenu(LayoutResourceIds.toolbar);
        progressItem = getMenu().findItem(ViewIds.toolbar_menu_progress);
        progressItem.setVisible(progressItemVisible);

        // Because lastHasProgress starts null, the first call always posts an update.
        updateProgressState();
        tintProgressIndicator(getProgressIndicatorTintWithForcedLight());
    }

    private void readStyleAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Window-inset padding is applied unless the style sets toolbarExpands to true.
        try (TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CalviNorToolbar, defStyleAttr, 0)) {
            if (!typedArray.getBoolean(StyleableAttrs.CalviNorToolbar_toolbarExpands, false)) {
                WindowInsetsPadding.applyInsetPadding(this, false, true, false, false);
            }
        }
    }

    private void scheduleProgressUpdate() {
        post(progressUpdater);
    }

    private void setProgressItemVisible(final boolean showProgress) {
        // Skips when there is no progress item or when the visibility already matches, so the
        // runnable is harmless if run twice.
        if (progressItem != null && (progressItemVisible != showProgress)) {
            progressItemVisible = showProgress;
            progressItem.setVisible(showProgress);
        }
    }

    private void tintMenuIcons(@ColorInt final int tint) {
        final Menu menu = getMenu();
        for (int i = 0, size = menu.size(); i < size; ++i) {
            final Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                // Each item's icon is mutated before tinting so shared drawables elsewhere keep
                // their colour.
                icon.mutate().setTint(tint);
            }
        }
    }

    private void tintNavigationIcon(final int tint) {
        if (navigationIcon == null) {
            return;
        }
        final Drawable icon = navigationIcon;
        icon.mutate().setTint(tint);
        if (navigationActive) {
            icon.setAlpha(255);
        } else {
            icon.setAlpha(128);
        }
        // Passed back to the base Toolbar so the shown navigation icon picks up the new tint and
        // alpha.
        superSetNavigationIcon(icon);
    }

    private void updateProgressState() {
        boolean hasProgress = !progressIds.isEmpty();
        // Posts when the wanted state changes or still differs from what is shown; e.g. adding id
        // 5 to an empty set gives true against false and posts, and adding a second id gives no
        // change and posts nothing.
        if (lastHasProgress == null || lastHasProgress != hasProgress || lastHasProgress != progressItemVisible) {
            lastHasProgress = hasProgress;
            // Removes any pending run first so at most one update is queued.
            removeCallbacks(progressUpdater);
            scheduleProgressUpdate();
        }
    }

    private void tintProgressIndicator(@ColorInt final int tint) {
        if (progressItem != null) {
            // The progress item's action view must contain progress_view; all three tint lists get
            // the same single colour.
            final ProgressBar progressBar = progressItem.getActionView().findViewById(ViewIds.progress_view);
            final ColorStateList tintList = ColorStateList.valueOf(tint);
            progressBar.setIndeterminateTintList(tintList);
            progressBar.setProgressTintList(tintList);
            progressBar.setSecondaryProgressTintList(tintList);
        }
    }

    private void tintTitleAndMenuText(ColorStateList textTint, ColorStateList menuTextTint) {
        setTitleTextColor(textTint);
        // The title is set directly, then the walk tints every TextView under the toolbar.
        tintTextViews(this, textTint, menuTextTint);
    }

    // Iterate over all views to see which ones are text views in order to tint them accordingly
    private void tintTextViews(ViewGroup viewGroup, ColorStateList textTint, ColorStateList menuTextTint) {
        for (int i = 0, childCount = viewGroup.getChildCount(); i < childCount; i++) {
            View childView = viewGroup.getChildAt(i);
            // Checked first, so a view of this type gets the menu tint even if it is also a
            // TextView; other ViewGroups are walked recursively.
            if (childView instanceof TintedMenuItemView) {
                ((TintedMenuItemView) childView).setTextColor(menuTextTint);
            } else if (childView instanceof TextView) {
                ((TextView) childView).setTextColor(textTint);
            } else if (childView instanceof ViewGroup) {
                tintTextViews((ViewGroup) childView, textTint, menuTextTint);
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Theme application on attach is paired with release on detach.
        attachmentHelper.applyWithTag(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Released before the base detach runs.
        attachmentHelper.release();
        super.onDetachedFromWindow();
    }

    /**
     * Receives navigation clicks only while navigation is active.
     */
    public interface NavigationClickListener {

        void onNavigationClick(View view);
    }

    /**
     * Last computed progress state: true if the toolbar has progress, false otherwise.
     */
    @Nullable
    private Boolean lastHasProgress;

}
