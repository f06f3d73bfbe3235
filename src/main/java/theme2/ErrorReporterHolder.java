package theme2;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.ImageViewCompat;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.calvinor.android.widget.CalviNorToolbar;
import com.calvinor.android.widget.ThemedEditText;
import com.calvinor.android.widget.ThemedSearchBar;

import dynamictheme.ThemeStateSets;

import org.jsoup.nodes.Element;

/**
 * The tints that ThemeEngine puts on each kind of view, window and HTML element.
 */
final class ErrorReporterHolder {

    private ErrorReporterHolder() {
    }

    /**
     * Background, icons and progress indicator; the title and the menu text take the menu's
     * states. The page's background colour is not drawn on the toolbar: in the light palette it
     * is as white as the toolbar and would hide the title.
     */
    static void applyToolbar(CalviNorToolbar toolbar, int background, int iconTint, int progressTint,
                             ColorStateList pageBackground, ColorStateList menuTextTint) {
        toolbar.setBackgroundColor(background);
        toolbar.setIconTint(iconTint);
        toolbar.setProgressIndicatorTint(progressTint);
        toolbar.setTextTint(menuTextTint, menuTextTint);
    }

    static void applyTextColor(TextView view, int color) {
        view.setTextColor(color);
    }

    /**
     * The accent goes where the widget shows it: a check box's or radio button's mark, a progress
     * bar, a floating button's fill, an image's tint, a text's colour, else the background's tint.
     */
    static void applyAccent(View view, int color) {
        ColorStateList tint = ColorStateList.valueOf(color);
        if (view instanceof CompoundButton) {
            CompoundButtonCompat.setButtonTintList((CompoundButton) view, tint);
        } else if (view instanceof ProgressBar) {
            ((ProgressBar) view).setIndeterminateTintList(tint);
            ((ProgressBar) view).setProgressTintList(tint);
        } else if (view instanceof FloatingActionButton) {
            ((FloatingActionButton) view).setBackgroundTintList(tint);
        } else if (view instanceof ImageView) {
            ImageViewCompat.setImageTintList((ImageView) view, tint);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else {
            ViewCompat.setBackgroundTintList(view, tint);
        }
    }

    static void applyBottomNavigation(BottomNavigationView view, int background, int iconChecked, int iconUnchecked,
                                      int indicator, int textChecked, int textUnchecked) {
        view.setBackgroundColor(background);
        view.setItemIconTintList(checkedList(iconChecked, iconUnchecked));
        view.setItemActiveIndicatorColor(ColorStateList.valueOf(indicator));
        view.setItemTextColor(checkedList(textChecked, textUnchecked));
    }

    private static ColorStateList checkedList(int checked, int unchecked) {
        return new ColorStateList(new int[][]{ThemeStateSets.checked, ThemeStateSets.DEFAULT}, new int[]{checked, unchecked});
    }

    static void applyInputField(ThemedEditText view, int textColor, int hintColor) {
        view.setTextColor(textColor);
        view.setHintTextColor(hintColor);
    }

    static void applyTabLayout(TabLayout view, int selected, int normal) {
        view.setTabTextColors(normal, selected);
        view.setSelectedTabIndicatorColor(selected);
    }

    static void applyIconTint(ImageView view, int color) {
        ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color));
    }

    /** The colour shows while the text is activated; otherwise the text keeps its own colour. */
    static void applyActivatedText(TextView view, int color) {
        view.setTextColor(new ColorStateList(new int[][]{ThemeStateSets.activated, ThemeStateSets.DEFAULT},
                new int[]{color, view.getTextColors().getDefaultColor()}));
    }

    /** Links in the colour, pressed links in the contrast colour. */
    static void applyLinkText(TextView view, int color, int pressed) {
        view.setLinkTextColor(new ColorStateList(new int[][]{ThemeStateSets.pressed, ThemeStateSets.DEFAULT},
                new int[]{pressed, color}));
    }

    static void applySearchBar(ThemedSearchBar view, int background, int textColor, int hintColor) {
        view.setBackgroundColor(background);
        view.setEditTextColors(textColor, hintColor);
    }

    /** Links of the HTML take the colour. */
    static Element applyToHtml(Element element, int color) {
        element.select("a").attr("style", String.format("color:#%06X;", color & 0xFFFFFF));
        return element;
    }

    /** Dark icons on the system bars when light is TRUE, light icons when FALSE. */
    static void applyStatusBarStyle(Activity activity, Boolean light) {
        Window window = activity.getWindow();
        WindowInsetsControllerCompat bars = WindowCompat.getInsetsController(window, window.getDecorView());
        bars.setAppearanceLightStatusBars(light);
        bars.setAppearanceLightNavigationBars(light);
    }

    static void applyStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    static void applyNavigationBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    static void applyWidgetTint(BadgeDrawable badge, int color) {
        badge.setBackgroundColor(color);
    }
}
