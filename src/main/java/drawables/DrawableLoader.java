/*
 * Loads drawable resources through AppCompat, which also inflates vector drawables on older API
 * levels.
 */
package drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads a drawable resource, vector drawables included.
 */
public final class DrawableLoader {

    /**
     * The constructor is private, so only the static method is used.
     */
    private DrawableLoader() {
    }

    @Nullable
    public static Drawable getDrawable(Context context, @DrawableRes int id) {
        return AppCompatResources.getDrawable(context, id);
    }
}
