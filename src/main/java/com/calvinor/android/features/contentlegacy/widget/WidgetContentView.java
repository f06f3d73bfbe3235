/*
 * A small content row that can be bound through the Bindable interface. inflate builds it from the
 * widget item layout with attachToRoot false, and the base class does the binding.
 */
package com.calvinor.android.features.contentlegacy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calvinor.android.widget.Bindable;

import app.di3.AppResourceIds;

public final class WidgetContentView extends BaseSmallItemContentView implements Bindable {
    public static WidgetContentView inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return (WidgetContentView) layoutInflater.inflate(AppResourceIds.itemWidgetContent, viewGroup, false);
    }

    public WidgetContentView(Context context) {
        super(context);
    }

    public WidgetContentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WidgetContentView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * A null item sets the row to GONE and returns. Otherwise the base bindContent runs, which
     * makes the row visible and fills it.
     */
    @Override // com.calvinor.android.features.contentlegacy.widget.BaseSmallItemContentView
    protected void bindContent() {
        if (getContent() == null) {
            setVisibility(8);
        } else {
            super.bindContent();
        }
    }
}
