/*
 * Hosts the widget content list. createIntent packs the content id and the widget list id into
 * extras, and onCreate reads them back to build the list fragment the first time the activity
 * starts.
 */
package com.calvinor.android.features.contentlegacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.di3.ViewIds;

/**
 * Display a list of content for the widget.
 */
public final class WidgetContentListActivity extends WidgetContentListActivityBase {

    /**
     * The widget list id goes under WIDGET_CONTENT_ID, and the content id is added through
     * withContentId; onCreate reads both keys back.
     */
    public static Intent createIntent(Context context, String contentId, String  widgetContentListId) {
        return withContentId(
                new Intent(context, WidgetContentListActivity.class).putExtra("com.calvinor.android.extra.WIDGET_CONTENT_ID", widgetContentListId),
                contentId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();

        // After re-creation the fragment manager restores the fragment under this tag, so it is
        // reused and a second copy is never added to the container.
        WidgetContentListFragment fragment = (WidgetContentListFragment) fm.findFragmentByTag("frag:widgetContentList");
        if (fragment == null) {
            String widgetContentListId = getIntent().getStringExtra("com.calvinor.android.extra.WIDGET_CONTENT_ID");
            fragment = WidgetContentListFragment.newInstance(getContentId(), widgetContentListId);
            fm.beginTransaction()
                    .add(ViewIds.FRAGMENT_CONTAINER, fragment, "frag:widgetContentList")
                    .commit();
        }
    }
}
