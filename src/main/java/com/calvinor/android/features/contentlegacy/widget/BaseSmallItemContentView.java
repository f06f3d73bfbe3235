/*
 * A list row that binds one ContentItem into a title, a tag line and a thumbnail loaded through
 * Coil, and can draw a divider under the title's horizontal span. Callers must supply the language
 * provider, image loader and text transform through setDependencies before setContent, because
 * binding uses all three right away. Subclasses add their own inflate helpers and can override
 * bindContent.
 */
package com.calvinor.android.features.contentlegacy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.size.Scale;

import com.calvinor.android.widget.TextViewUtils;

import app.helpers.LanguageProvider;

import app.media3.TextTransform;

import app.content.model.ContentItem;

import app.di3.AppResourceIds;
import app.di3.DrawableIds;
import app.di3.IntegerIds;
import app.di3.ProviderStyles;
import app.di3.StyleableAttrs;
import app.di3.ViewIds;

import theme2.ThemeEngine;

public abstract class BaseSmallItemContentView extends ConstraintLayout {
    private final Drawable dividerDrawable;
    private final int dividerHeight;
    private LanguageProvider languageProvider;
    private final TextView metaView;
    private final TextView titleView;
    /**
     * One drawable, taken from the theme background, serves as placeholder, error and fallback
     * image for every thumbnail request.
     */
    private final Drawable placeholder;
    private boolean bottomDividerEnabled;
    private ImageLoader imageLoader;
    private final ImageView thumbnailView;
    private ContentItem content;
    private TextTransform textSetter;

    public BaseSmallItemContentView(Context context) {
        this(context, null);
    }

    public BaseSmallItemContentView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, ProviderStyles.smallItemContentViewStyle);
    }

    /**
     * Inflates the row layout into this view itself, then sets the shared row id, background,
     * minimum height and symmetric vertical padding before looking up the child views.
     */
    public BaseSmallItemContentView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        LayoutInflater.from(context).inflate(AppResourceIds.viewSmallItemContent, this, true);
        setId(ViewIds.smallItemContent);
        setBackgroundResource(DrawableIds.itemBackground);
        setMinHeight(context.getResources().getDimensionPixelSize(IntegerIds.itemMinHeight));
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(IntegerIds.itemVerticalPadding);
        setPadding(0, dimensionPixelSize, 0, dimensionPixelSize);
        this.metaView = (TextView) findViewById(ViewIds.contentMeta);
        this.thumbnailView = (ImageView) findViewById(ViewIds.contentThumbnail);
        this.titleView = (TextView) findViewById(ViewIds.contentTitle);
        this.placeholder = ThemeEngine.getInstance(getContext()).getThemeConfig().getBackground();
        this.dividerDrawable = AppCompatResources.getDrawable(context, DrawableIds.listDivider);
        // getIntrinsicHeight is -1 for a drawable with no intrinsic size. Clamping gives 0 in that
        // case, and dispatchDraw then never draws the divider.
        this.dividerHeight = this.dividerDrawable != null ? Math.max(0, this.dividerDrawable.getIntrinsicHeight()) : 0;
        TypedArray typedArray = null;
        try {
            // Reads the bottom-divider flag from XML, using the style passed to the constructor as
            // the default. The flag is false when it is not set, and the array is recycled in the
            // finally block even if reading fails.
            typedArray = context.obtainStyledAttributes(attributeSet, StyleableAttrs.smallItemContentView, i, 0);
            if (typedArray != null) {
                setBottomDividerEnabled(typedArray.getBoolean(StyleableAttrs.smallItemContentViewBottomDividerEnabled, false));
            }
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    /**
     * Scale.FIT keeps the whole image inside the view. Coil shows the fallback when the data
     * string is null and the error image when loading fails.
     */
    private void setThumbnail(String str) {
        this.imageLoader.enqueue(new ImageRequest.Builder(getContext()).data(str).scale(Scale.FIT).placeholder(this.placeholder).error(this.placeholder).fallback(this.placeholder).target(this.thumbnailView).build());
    }

    /**
     * A null item hides the row (GONE). Otherwise the title and tags are localized with
     * languageProvider, and the thumbnail address comes from getLocalizedDocumentText with the
     * text transform.
     */
    protected void bindContent() {
        if (this.content == null) {
            setVisibility(8);
            return;
        }
        setVisibility(0);
        TextViewUtils.setLocalizedText(this.titleView, this.content.getLocalizedTitle(), this.languageProvider);
        this.metaView.setText(this.content.getTagsText(getContext(), this.languageProvider));
        setThumbnail(this.content.getLocalizedDocumentText(this.languageProvider, this.textSetter));
    }

    @Override // android.view.View
    public void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the divider sits on top of them. For example, with a height
        // of 72 and a divider height of 1, the bounds run from the title's left to its right,
        // covering y 71 to 72.
        super.dispatchDraw(canvas);
        if (this.dividerHeight <= 0 || this.dividerDrawable == null || !this.bottomDividerEnabled) {
            return;
        }
        int height = getHeight();
        this.dividerDrawable.setBounds(this.titleView.getLeft(), height - this.dividerHeight, this.titleView.getRight(), height);
        this.dividerDrawable.draw(canvas);
    }

    public ContentItem getContent() {
        return this.content;
    }

    /**
     * invalidate schedules a redraw so a change to the flag appears without a new layout pass.
     */
    public void setBottomDividerEnabled(boolean z) {
        this.bottomDividerEnabled = z;
        invalidate();
    }

    public void setContent(ContentItem contentItem) {
        this.content = contentItem;
        bindContent();
    }

    public void setDependencies(LanguageProvider languageProvider, ImageLoader imageLoader, TextTransform textTransform) {
        this.languageProvider = languageProvider;
        this.imageLoader = imageLoader;
        this.textSetter = textTransform;
    }
}
