/*
 * A row for one WidgetLink: a title, a description label and a circular thumbnail. When no image
 * loads, the thumbnail shows an initial letter from an ActionRowConfig drawable. Like the content
 * rows, it can draw a bottom divider under the title's horizontal span. setDependencies must run
 * before setLink, because binding localizes the title and may enqueue an image request straight
 * away.
 */
package com.calvinor.android.features.contentlegacy.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.size.Scale;
import coil.transform.CircleCropTransformation;
import coil.transform.Transformation;

import com.calvinor.android.widget.ActionRowConfig;
import com.calvinor.android.widget.Bindable;
import com.calvinor.android.widget.TextViewUtils;
import com.calvinor.android.widget.ThemedThumbnailImageView;

import app.helpers.LanguageProvider;

import app.content.model.WidgetLink;

import app.di3.AppResourceIds;
import app.di3.DrawableIds;
import app.di3.IntegerIds;
import app.di3.ViewIds;

public final class WidgetLinkView extends ConstraintLayout implements Bindable {
    private final ActionRowConfig letterPlaceholder;
    private LanguageProvider languageProvider;
    private final Drawable dividerDrawable;
    private final int dividerHeight;
    private ImageLoader imageLoader;
    private WidgetLink link;
    /**
     * Crops each loaded thumbnail to a circle.
     */
    private Transformation circleCrop;
    private final TextView titleView;
    private final TextView descriptionView;
    private boolean showBottomDivider;
    private final ThemedThumbnailImageView thumbnailView;

    public WidgetLinkView(Context context) {
        this(context, null);
    }

    public WidgetLinkView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Inflates the row layout into this view, then applies the same background, minimum height and
     * vertical padding as the other list rows.
     */
    public WidgetLinkView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.circleCrop = new CircleCropTransformation();
        LayoutInflater.from(context).inflate(AppResourceIds.viewWidgetLink, (ViewGroup) this, true);
        setBackgroundResource(DrawableIds.itemBackground);
        Resources resources = context.getResources();
        setMinHeight(resources.getDimensionPixelSize(IntegerIds.itemMinHeight));
        int dimensionPixelSize = resources.getDimensionPixelSize(IntegerIds.itemVerticalPadding);
        setPadding(0, dimensionPixelSize, 0, dimensionPixelSize);
        this.descriptionView = (TextView) findViewById(ViewIds.linkDescription);
        ActionRowConfig actionRowConfig = new ActionRowConfig(context);
        this.letterPlaceholder = actionRowConfig;
        ThemedThumbnailImageView themedThumbnailImageView = (ThemedThumbnailImageView) findViewById(ViewIds.linkThumbnail);
        this.thumbnailView = themedThumbnailImageView;
        // The letter drawable is set on the thumbnail view once here. bindThumbnail only changes
        // its letter.
        themedThumbnailImageView.setThumbnailDrawable(actionRowConfig);
        this.titleView = (TextView) findViewById(ViewIds.linkTitle);
        Drawable drawable = AppCompatResources.getDrawable(context, DrawableIds.listDivider);
        this.dividerDrawable = drawable;
        // Clamped at 0 because getIntrinsicHeight returns -1 without an intrinsic size. A height
        // of 0 turns the divider off in dispatchDraw.
        this.dividerHeight = drawable != null ? Math.max(0, drawable.getIntrinsicHeight()) : 0;
    }

    public static WidgetLinkView inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return (WidgetLinkView) layoutInflater.inflate(AppResourceIds.itemWidgetLink, viewGroup, false);
    }

    /**
     * An empty or null address makes no image request, so the view keeps what it already shows.
     * The letter is the first character of the uppercased title: a title of "news" gives 'N'. An
     * empty title leaves the letter unchanged.
     */
    private void bindThumbnail(String str, String str2) {
        if (!TextUtils.isEmpty(str)) {
            this.imageLoader.enqueue(new ImageRequest.Builder(getContext()).data(str).scale(Scale.FIT).transformations(this.circleCrop).target(this.thumbnailView).build());
        }
        if (!TextUtils.isEmpty(str2)) {
            this.letterPlaceholder.setLetter(str2.toUpperCase().charAt(0));
        }
    }

    @Override // android.view.View
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.dividerHeight <= 0 || this.dividerDrawable == null || !this.showBottomDivider) {
            return;
        }
        int height = getHeight();
        // Spans the title's left and right edges across the bottom dividerHeight pixels. For
        // example, a height of 56 with a divider height of 1 covers y 55 to 56.
        this.dividerDrawable.setBounds(this.titleView.getLeft(), height - this.dividerHeight, this.titleView.getRight(), height);
        this.dividerDrawable.draw(canvas);
    }

    public WidgetLink getLink() {
        return this.link;
    }

    public void setBottomDividerEnabled(boolean z) {
        this.showBottomDivider = z;
        invalidate();
    }

    public void setDependencies(LanguageProvider languageProvider, ImageLoader imageLoader) {
        this.languageProvider = languageProvider;
        this.imageLoader = imageLoader;
    }

    /**
     * A null link hides the row (GONE). The localized title is computed once and used both for the
     * title text and for the thumbnail letter.
     */
    private void bindLink() {
        if (this.link == null) {
            setVisibility(8);
            return;
        }
        setVisibility(0);
        String titleText = this.link.getTitleText(this.languageProvider);
        TextViewUtils.bindPlainText(this.titleView, titleText);
        TextViewUtils.bindLabel(this.descriptionView, this.link.getDescription(), this.languageProvider);
        bindThumbnail(this.link.getThumbnail(), titleText);
    }

    /**
     * Stores the link and rebinds at once, so dependencies must already be set.
     */
    public void setLink(WidgetLink widgetLink) {
        this.link = widgetLink;
        bindLink();
    }
}
