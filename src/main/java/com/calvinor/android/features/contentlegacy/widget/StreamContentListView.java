/*
 * A vertical list that shows the first items of a PageSection, one StreamContentListItemView each,
 * rebuilt from scratch on every setContentList. It starts hidden (GONE) and becomes visible only
 * when the section has items. Rows receive the dependencies stored when they are created, so
 * setDependencies must come before setContentList; later calls to it do not reach existing rows.
 * Clicks on any row go through one shared listener to the optional OnContentClickListener.
 */
package com.calvinor.android.features.contentlegacy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import coil.ImageLoader;

import app.helpers.CollectionUtils;
import app.helpers.LanguageProvider;

import app.media3.TextTransform;

import app.content.model.ContentItem;
import app.content.model.PageSection;

import app.di3.ProviderStyles;

public final class StreamContentListView extends LinearLayout {
    private OnContentClickListener contentClickListener;
    private LanguageProvider languageProvider;
    private ImageLoader imageLoader;
    private final View.OnClickListener itemClickListener;
    private PageSection linkContentList;
    private TextTransform thumbnailOptions;

    public StreamContentListView(Context context) {
        this(context, null);
    }

    public StreamContentListView(Context context, AttributeSet attributeSet) {
        // Defaults to the theme's stream content list style attribute.
        this(context, attributeSet, ProviderStyles.streamContentListViewStyle);
    }

    public StreamContentListView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Shared by every row. The cast holds because rebuildItems attaches this listener only to
        // StreamContentListItemView rows, and a click is ignored while no content listener is set.
        this.itemClickListener = new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (StreamContentListView.this.contentClickListener != null) {
                    StreamContentListItemView streamContentListItemView = (StreamContentListItemView) view;
                    StreamContentListView.this.contentClickListener.onContentClick(streamContentListItemView, streamContentListItemView.getContent());
                }
            }
        };
        // 1 is LinearLayout.VERTICAL. 8 is View.GONE, which keeps the list hidden until content
        // arrives.
        setOrientation(1);
        setVisibility(8);
    }

    private void rebuildItems() {
        // Clears old rows first so rebuilding never leaves duplicates. A null section or an empty
        // item list hides the list.
        removeAllViews();
        PageSection pageSection = this.linkContentList;
        if (pageSection == null) {
            setVisibility(8);
            return;
        }
        List<ContentItem> items = pageSection.getItems();
        if (CollectionUtils.isEmpty(items)) {
            setVisibility(8);
            return;
        }
        setVisibility(0);
        LayoutInflater from = LayoutInflater.from(getContext());
        // Caps the rows at the section's page size. For example, a page size of 3 with 5 items
        // gives 3 rows, and a page size of 0 or less gives none while the list still turns
        // visible.
        int min = Math.min(this.linkContentList.getPageSize(), items.size());
        for (int i = 0; i < min; i++) {
            ContentItem contentItem = items.get(i);
            // Inflating with this as parent gives the row the right layout params. attachToRoot is
            // false, so the row is added explicitly below.
            StreamContentListItemView itemView = StreamContentListItemView.inflate(from, this);
            itemView.setDependencies(this.languageProvider, this.imageLoader, this.thumbnailOptions);
            itemView.setOnClickListener(this.itemClickListener);
            // Every row except the last gets a divider. With 3 rows, rows 0 and 1 draw one and row
            // 2 does not.
            itemView.setBottomDividerEnabled(i < min - 1);
            itemView.setContent(contentItem);
            addView(itemView);
        }
    }

    public void setContentList(PageSection pageSection) {
        this.linkContentList = pageSection;
        rebuildItems();
    }

    public void setDependencies(LanguageProvider languageProvider, TextTransform textTransform, ImageLoader imageLoader) {
        this.languageProvider = languageProvider;
        this.thumbnailOptions = textTransform;
        this.imageLoader = imageLoader;
    }

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.contentClickListener = onContentClickListener;
    }

    public interface OnContentClickListener {
        void onContentClick(StreamContentListItemView view, ContentItem contentItem);
    }
}
