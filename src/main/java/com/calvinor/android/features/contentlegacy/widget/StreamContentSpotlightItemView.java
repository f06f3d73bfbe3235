/*
 * A spotlight card for one ContentItem: title, optional tag line, like toggle with a count,
 * comment count, and a thumbnail with rounded corners loaded through Coil. One click listener
 * tells a tap on the card from a tap on the comment count, and a separate like listener handles
 * the like toggle. Each of the three actions is forwarded with the current content to an
 * OnItemActionListener. setDependencies must run before setContent, because binding localizes text
 * and enqueues the thumbnail request immediately.
 */
package com.calvinor.android.features.contentlegacy.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.size.Scale;
import coil.transform.RoundedCornersTransformation;

import com.calvinor.android.widget.CommentCountView;
import com.calvinor.android.widget.ContentWidget;
import com.calvinor.android.widget.LikeView;
import com.calvinor.android.widget.TextViewUtils;

import bitmaps.PlaceholderBitmapKt;

import app.helpers.ColorPlaceholder;
import app.helpers.LanguageProvider;

import app.media3.TextTransform;

import app.content.model.ContentItem;

import app.di3.AppResourceIds;
import app.di3.ColorRes;
import app.di3.DrawableIds;
import app.di3.IntegerIds;
import app.di3.ViewIds;

import theme2.ThemeEngine;

public final class StreamContentSpotlightItemView extends ConstraintLayout {
    private OnItemActionListener actionListener;
    private final View.OnClickListener clickListener;
    private final CommentCountView commentCountView;
    /**
     * The thumbnail corner radius in pixels, truncated from the dimension resource. It is shared
     * by the placeholder and the rounded-corner transformation.
     */
    private final int cornerRadius;
    private ContentItem content;
    private ImageLoader imageLoader;
    private LanguageProvider languageProvider;
    private final LikeView.LikeChangeListener likeListener;
    private final LikeView likeView;
    private final TextView titleView;
    /**
     * Applied to every loaded thumbnail as the first transformation, before the corners are
     * rounded.
     */
    private final ColorPlaceholder placeholderDrawable;
    private final TextView metaView;
    private final ImageView thumbnailView;
    /**
     * Built from a bitmap of the theme background with the same corner radius, then drawn over
     * with the placeholder color. It is used while loading, on error and for a null address.
     */
    private final ContentWidget thumbnailPlaceholder;
    private TextTransform thumbnailOptions;

    /**
     * Receives card taps, comment-count taps and like toggles, each with the bound content, which
     * may be null if nothing has been set yet.
     */
    public interface OnItemActionListener {
        void onCommentClick(View view, ContentItem contentItem);

        void onItemClick(View view, ContentItem contentItem);

        void onLikeChanged(View view, ContentItem contentItem, boolean z);
    }

    public StreamContentSpotlightItemView(Context context) {
        this(context, null);
    }

    public StreamContentSpotlightItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StreamContentSpotlightItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Tells sources apart by identity: a tap on the card itself is an item click, a tap on the
        // comment count is a comment click, and anything else is ignored. Nothing is forwarded
        // while no action listener is set.
        this.clickListener = new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (view == StreamContentSpotlightItemView.this) {
                    if (StreamContentSpotlightItemView.this.actionListener != null) {
                        StreamContentSpotlightItemView.this.actionListener.onItemClick(view, StreamContentSpotlightItemView.this.content);
                    }
                } else if (view == StreamContentSpotlightItemView.this.commentCountView && StreamContentSpotlightItemView.this.actionListener != null) {
                    StreamContentSpotlightItemView.this.actionListener.onCommentClick(view, StreamContentSpotlightItemView.this.content);
                }
            }
        };
        // Forwards only changes from this card's own like view, with the new checked state.
        this.likeListener = new LikeView.LikeChangeListener() {
            @Override // com.calvinor.android.widget.LikeView.LikeChangeListener
            public void onLikeChanged(LikeView likeView, boolean z) {
                if (likeView == StreamContentSpotlightItemView.this.likeView && StreamContentSpotlightItemView.this.actionListener != null) {
                    StreamContentSpotlightItemView.this.actionListener.onLikeChanged(likeView, StreamContentSpotlightItemView.this.content, z);
                }
            }
        };
        LayoutInflater.from(context).inflate(AppResourceIds.viewStreamContentSpotlightItem, (ViewGroup) this, true);
        // This is View.setOnClickListener with the internal listener. The public
        // setOnClickListener overload below takes an OnItemActionListener instead and does not
        // replace it.
        setOnClickListener(this.clickListener);
        CommentCountView commentCountView = (CommentCountView) findViewById(ViewIds.contentCommentCount);
        this.commentCountView = commentCountView;
        commentCountView.setOnClickListener(this.clickListener);
        this.metaView = (TextView) findViewById(ViewIds.contentMeta);
        LikeView likeView = (LikeView) findViewById(ViewIds.contentLike);
        this.likeView = likeView;
        likeView.setOnCheckedChangeListener(this.likeListener);
        this.thumbnailView = (ImageView) findViewById(ViewIds.contentThumbnail);
        this.titleView = (TextView) findViewById(ViewIds.contentTitle);
        ThemeEngine themeEngine = ThemeEngine.getInstance(getContext());
        // One resolved color serves both the color transformation and the SRC_OVER filter on the
        // placeholder, so loading and loaded states share the tint.
        int resolveColor = ContextCompat.getColor(context, ColorRes.placeholderColor);
        this.placeholderDrawable = new ColorPlaceholder(resolveColor);
        Bitmap bitmap = PlaceholderBitmapKt.placeholderBitmap(themeEngine.getThemeConfig().getBackground());
        int dimension = (int) context.getResources().getDimension(IntegerIds.thumbnailCornerRadius);
        this.cornerRadius = dimension;
        ContentWidget contentWidget = new ContentWidget(bitmap, dimension);
        this.thumbnailPlaceholder = contentWidget;
        contentWidget.setColorFilter(new PorterDuffColorFilter(resolveColor, PorterDuff.Mode.SRC_OVER));
    }

    /**
     * Inflates with the parent's context and attachToRoot false, so the caller adds the card.
     */
    public static StreamContentSpotlightItemView inflate(ViewGroup viewGroup) {
        return (StreamContentSpotlightItemView) LayoutInflater.from(viewGroup.getContext()).inflate(AppResourceIds.itemStreamContentSpotlight, viewGroup, false);
    }

    private void setThumbnail(String str) {
        // Transformations run in order: the color transformation first, then rounding with
        // cornerRadius.
        this.imageLoader.enqueue(new ImageRequest.Builder(getContext()).data(str).scale(Scale.FIT).placeholder(this.thumbnailPlaceholder).error(this.thumbnailPlaceholder).fallback(this.thumbnailPlaceholder).transformations(this.placeholderDrawable, new RoundedCornersTransformation(this.cornerRadius)).target(this.thumbnailView).build());
    }

    public ContentItem getContent() {
        return this.content;
    }

    public void setDependencies(LanguageProvider languageProvider, TextTransform textTransform, ImageLoader imageLoader) {
        this.languageProvider = languageProvider;
        this.thumbnailOptions = textTransform;
        this.imageLoader = imageLoader;
    }

    /**
     * Stores the action listener only. The view's own click handling stays wired to clickListener.
     */
    public void setOnClickListener(OnItemActionListener onItemActionListener) {
        this.actionListener = onItemActionListener;
    }

    /**
     * A null item hides the card (GONE). Otherwise every child is rebound, so a reused card shows
     * no values from its previous item.
     */
    private void bindContent() {
        if (this.content == null) {
            setVisibility(8);
            return;
        }
        setVisibility(0);
        Context context = getContext();
        TextViewUtils.setLocalizedText(this.titleView, this.content.getLocalizedTitle(), this.languageProvider);
        // setOptionalText on the tag line, with the meta icon passed to getTagsText, unlike the
        // plain setText in the small rows.
        TextViewUtils.setOptionalText(this.metaView, this.content.getTagsText(getContext(), this.languageProvider, DrawableIds.metaIcon));
        this.likeView.setLikesCount(this.content.getMaxCount());
        this.likeView.setTextAndVisibility(this.content.getMaxCountText(context));
        // Sets the checked state from isFeatured without firing the like listener, so binding
        // never reports a like change to the action listener.
        this.likeView.setCheckedWithoutFiringListener(this.content.isFeatured());
        this.commentCountView.setCommentsCount(this.content.getBadgeCount());
        this.commentCountView.setTextAndVisibility(this.content.getBadgeText(context));
        setThumbnail(this.content.getLocalizedDocumentText(this.languageProvider, this.thumbnailOptions));
    }

    public void setContent(ContentItem contentItem) {
        this.content = contentItem;
        bindContent();
    }
}
