package app.di3;

import android.graphics.drawable.Drawable;

/** Drawable callback interface. */
public interface DrawableCallback {
    
    /**
     * Callback that sets a drawable.
     *
     * @param drawable Drawable.
     */
    void setDrawable(Drawable drawable);
    
    /** Clear. */
    void clear();
    
}
