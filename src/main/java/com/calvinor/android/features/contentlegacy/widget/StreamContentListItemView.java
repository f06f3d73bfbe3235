/*
 * The row type that StreamContentListView stacks. inflate builds it from its item layout with
 * attachToRoot false, so the caller adds it, and the constructors pass straight through to
 * BaseSmallItemContentView.
 */
package com.calvinor.android.features.contentlegacy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.di3.AppResourceIds;

public final class StreamContentListItemView extends BaseSmallItemContentView {
    public static StreamContentListItemView inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return (StreamContentListItemView) layoutInflater.inflate(AppResourceIds.itemStreamContentList, viewGroup, false);
    }

    public StreamContentListItemView(Context context) {
        super(context);
    }

    public StreamContentListItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public StreamContentListItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
