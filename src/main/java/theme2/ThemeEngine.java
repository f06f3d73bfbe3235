/*
 * Holds one app-wide theme palette and pushes its colors onto views, HTML elements, badge
 * drawables and activity bars. getInstance builds the single engine from the application context
 * with the default palette. applyVariant swaps in a custom palette, stamps lastUpdate and always
 * notifies listeners; reset restores the default and notifies only if the engine was enabled. View
 * theming is keyed on String tags: each known tag maps to one ErrorReporterHolder call fed from
 * the current palette. Listener callbacks run synchronously on the calling thread.
 */
package theme2;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.calvinor.android.widget.CalviNorToolbar;
import com.calvinor.android.widget.ThemedEditText;
import com.calvinor.android.widget.ThemedSearchBar;

import dynamictheme.ThemeStateSets;

import com.google.android.material.badge.BadgeDrawable;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;

import logging.Logger;

import colors.ColorMath;

import themecolors.ThemeAttrs;

public final class ThemeEngine {
    /**
     * Created lazily under the class lock in getInstance and then shared.
     */
    private static ThemeEngine instance;
    private final Context appContext;
    /**
     * darkMode and themeVariant stay null until applyVariant records the chosen mode and variant;
     * reset clears them, and needsUpdate compares against them.
     */
    private Boolean darkMode;
    private final List listeners;
    /**
     * Millisecond time of the last palette change; isStaleSince compares callers' timestamps
     * against it.
     */
    private long lastUpdate;
    private boolean enabled;
    private ThemePalette themeConfig;
    private Integer themeVariant;

    public interface ThemeListener {
        void onThemeChanged(ThemeEngine themeEngine);
    }

    /**
     * enabled is already false here, so setEnabled(false) changes nothing and no listener is
     * notified during construction.
     */
    private ThemeEngine(Context context) {
        boolean z = false;
        this.listeners = new ArrayList();
        this.enabled = false;
        this.appContext = context.getApplicationContext();
        this.themeConfig = ThemePalette.fromContext(appContext);
        this.lastUpdate = System.currentTimeMillis();
        this.darkMode = null;
        this.themeVariant = null;
        setEnabled(z);
    }

    /**
     * The tag must be a String from the cases below, or the cast fails or IllegalArgumentException
     * is thrown. Each case also casts the view, so a tag must sit on a view of the matching widget
     * type.
     */
    private void applyTagTheme(View view) {
        String tag = (String) view.getTag();
        switch (tag) {
            case "customization_toolbar":
                // The last state list gives the disabled state the secondary color passed through
                // ColorMath.withAlpha with 76, and the enabled state the plain secondary color.
                ErrorReporterHolder.applyToolbar((CalviNorToolbar) view, this.themeConfig.getPrimaryColor(), this.themeConfig.getSurfaceColor(), this.themeConfig.getSecondaryColor(), ColorStateList.valueOf(this.themeConfig.getBackgroundColor()), new ColorStateList(new int[][]{ThemeStateSets.DISABLED_STATE, ThemeStateSets.ENABLED_STATE}, new int[]{ColorMath.withAlpha(this.themeConfig.getSecondaryColor(), 76), this.themeConfig.getSecondaryColor()}));
                break;
            case "customization_text":
                ErrorReporterHolder.applyTextColor((TextView) view, this.themeConfig.getThemeColor());
                break;
            case "customization_button_searchFacet":
                ErrorReporterHolder.applyAccent(view, this.themeConfig.getThemeColor());
                break;
            case "customization_checkbox":
                ErrorReporterHolder.applyAccent(view, this.themeConfig.getThemeColor());
                break;
            case "customization_button_searchTypeFilter":
                ErrorReporterHolder.applyAccent(view, this.themeConfig.getThemeColor());
                break;
            case "customization_bottomNavigation":
                ErrorReporterHolder.applyBottomNavigation((BottomNavigationView) view, this.themeConfig.getPrimaryColor(), this.themeConfig.getTextPrimaryColor(), this.themeConfig.getTextSecondaryColor(), this.themeConfig.getSecondaryColor(), this.themeConfig.getTextPrimaryColor(), this.themeConfig.getTextSecondaryColor());
                break;
            case "customization_radio":
                ErrorReporterHolder.applyAccent(view, this.themeConfig.getThemeColor());
                break;
            case "customization_organizationChartSelf":
                ErrorReporterHolder.applyAccent(view, this.themeConfig.getThemeColor());
                break;
            case "customization_inputField_inverse":
                ErrorReporterHolder.applyInputField((ThemedEditText) view, this.themeConfig.getBackgroundColor(), this.themeConfig.getOnSurfaceColor());
                break;
            case "customization_progress_bar":
                ErrorReporterHolder.applyAccent(view, this.themeConfig.getThemeColor());
                break;
            case "customization_toolbar_tab":
                // The second color comes from a fixed context color resource, not from the
                // palette, so it does not follow applyVariant.
                ErrorReporterHolder.applyTabLayout((TabLayout) view, this.themeConfig.getThemeColor(), this.appContext.getColor(ThemeAttrs.tabSecondaryColor));
                break;
            case "customization_icon_inverse":
                ErrorReporterHolder.applyIconTint((ImageView) view, this.themeConfig.getSurfaceColor());
                break;
            case "customization_checkableImageView":
                ErrorReporterHolder.applyAccent(view, this.themeConfig.getThemeColor());
                break;
            case "customization_text_activated":
                ErrorReporterHolder.applyActivatedText((TextView) view, this.themeConfig.getThemeColor());
                break;
            case "customization_text_link":
                ErrorReporterHolder.applyLinkText((TextView) view, this.themeConfig.getThemeColor(), this.themeConfig.getContrastPrimary());
                break;
            case "customization_button_vote":
                ErrorReporterHolder.applyAccent(view, this.themeConfig.getThemeColor());
                break;
            case "customization_toolbar_search":
                ErrorReporterHolder.applySearchBar((ThemedSearchBar) view, this.themeConfig.getPrimaryColor(), this.themeConfig.getBackgroundColor(), this.themeConfig.getOnSurfaceColor());
                break;
            case "customization_button_raised":
                ErrorReporterHolder.applyAccent(view, this.themeConfig.getThemeColor());
                break;
            case "customization_thumbnailView":
                ErrorReporterHolder.applyAccent(view, this.themeConfig.getThemeColor());
                break;
            case "customization_newBadDrawable":
                ErrorReporterHolder.applyAccent(view, this.themeConfig.getThemeColor());
                break;
            case "customization_button_borderless":
                ErrorReporterHolder.applyAccent(view, this.themeConfig.getThemeColor());
                break;
            case "customization_button_fab":
                ErrorReporterHolder.applyAccent(view, this.themeConfig.getThemeColor());
                break;
            case "customization_more_posts":
                ErrorReporterHolder.applyAccent(view, this.themeConfig.getThemeColor());
                break;
            default:
                throw new IllegalArgumentException("The tag \u201c" + tag + "\u201d is not handled here.");
        }
    }

    /**
     * Walks the subtree depth first. A child that is both tagged and a group is themed itself and
     * then descended. Each nested call times and logs its own subtree, so one walk writes several
     * timing lines.
     */
    private void applyToViewGroup(ViewGroup view) {
        long applyTagTheme = System.currentTimeMillis();
        int i = 0;
        while (true) {
            if (i >= view.getChildCount()) {
                break;
            } else {
                View child = view.getChildAt(i);
                // Only String tags are themed here, but an unknown String still throws from
                // applyTagTheme and aborts the walk.
                if (child.getTag() instanceof String) {
                    Logger.LogForest.debug("Processing view: %s", child.getClass().getSimpleName());
                    applyTagTheme(child);
                }

                if (child instanceof ViewGroup) {
                    Logger.LogForest.debug("Processing group: %s", child.getClass().getSimpleName());
                    applyToViewGroup((ViewGroup)child);
                }
                i = i + 1;
            }
        }
        long elapsed = System.currentTimeMillis() - applyTagTheme;
        // Seconds use integer division: 2500 ms logs as 2 seconds.
        Logger.LogForest.debug("Theme engine applied in %dms (%d seconds).", elapsed, elapsed / 1000L);
    }

    /**
     * The context passed matters only on the first call; later calls return the existing engine
     * and ignore it.
     */
    public static ThemeEngine getInstance(Context context) {
        ThemeEngine instance;
        synchronized (ThemeEngine.class) {
            if (ThemeEngine.instance == null) {
                ThemeEngine.instance = new ThemeEngine(context.getApplicationContext());
            }
            instance = ThemeEngine.instance;
        }
        return instance;
    }

    /**
     * Callbacks run while the list lock is held, in the order listeners were added.
     */
    private void notifyListeners() {
        synchronized (this.listeners) {
            for (ThemeListener listener : (List<ThemeListener>) this.listeners) {
                listener.onThemeChanged(this);
            }
        }
    }

    /**
     * Notifies only when the flag actually changes, unless force is set; applyVariant forces so
     * that listeners hear of a new palette even while already enabled.
     */
    private void updateEnabled(boolean enabled, boolean force) {
        if (this.enabled == enabled && !force) {
        } else {
            this.enabled = enabled;
            notifyListeners();
        }
    }

    public Element applyToElement(Element element) {
        return ErrorReporterHolder.applyToHtml(element, this.themeConfig.getThemeColor());
    }

    /**
     * value is unboxed, so it must be non-null. false passes TRUE to applyStatusBarStyle and true
     * passes FALSE; both bars then get the palette's primary color.
     */
    public void applyToActivity(Activity activity, Boolean value) {
        if (!value) {
            ErrorReporterHolder.applyStatusBarStyle(activity, Boolean.TRUE);
        } else {
            ErrorReporterHolder.applyStatusBarStyle(activity, Boolean.FALSE);
        }

        ErrorReporterHolder.applyStatusBarColor(activity, this.themeConfig.getPrimaryColor());
        ErrorReporterHolder.applyNavigationBarColor(activity, this.themeConfig.getPrimaryColor());
    }

    /**
     * Themes the view itself when it has a tag, then any tagged descendants.
     */
    public void applyToView(View view) {
        applyToViewIfTagged(view);
        if (view instanceof ViewGroup) {
            applyToViewGroup((ViewGroup)view);
        }
    }

    /**
     * Any non-null tag is sent on, so a non-String or unknown tag here throws rather than being
     * skipped.
     */
    public void applyToViewIfTagged(View view) {
        if (view.getTag() == null) {
        } else {
            applyTagTheme(view);
        }
    }

    public void applyToWidget(BadgeDrawable widget) {
        ErrorReporterHolder.applyWidgetTint(widget, this.themeConfig.getSecondaryColor());
    }

    /**
     * Builds a new palette, records the time and choice, and forces enabled on with a
     * notification.
     */
    public void applyVariant(boolean dark, int variant) {
        this.themeConfig = ThemePalette.createCustom(this.appContext, dark, variant);
        this.lastUpdate = System.currentTimeMillis();
        this.darkMode = dark;
        this.themeVariant = variant;
        updateEnabled(true, true);
    }

    public void addListener(ThemeListener listener) {
        synchronized (this.listeners) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    /**
     * True when the palette changed after the given time. Example: with lastUpdate 1000,
     * isStaleSince(900) is true and isStaleSince(1000) is false.
     */
    public boolean isStaleSince(long time) {
        return this.lastUpdate > time;
    }

    /**
     * The == on Boolean works because darkMode is boxed through the same cached Boolean values.
     * After applyVariant(true, 3), needsUpdate(true, 3) is false and needsUpdate(false, 3) is
     * true; after reset, every call is true.
     */
    public boolean needsUpdate(boolean value, int count) {
        return this.darkMode == Boolean.valueOf(value) && this.themeVariant != null && this.themeVariant.intValue() == count ? false : true;
    }

    public void removeListener(ThemeListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Unlike applyVariant, listeners are notified only when the engine was enabled, even though
     * lastUpdate changes.
     */
    public void reset() {
        this.themeConfig = ThemePalette.fromContext(this.appContext);
        this.lastUpdate = System.currentTimeMillis();
        this.darkMode = null;
        this.themeVariant = null;
        setEnabled(false);
    }

    /**
     * Notifies listeners only on a real change of the flag.
     */
    public void setEnabled(boolean value) {
        updateEnabled(value, false);
    }

    public ThemePalette getThemeConfig() {
        return this.themeConfig;
    }
}
