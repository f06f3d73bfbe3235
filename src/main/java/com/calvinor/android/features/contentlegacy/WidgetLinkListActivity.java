/*
 * Hosts a widget's link list. createIntent stores the content id and the widget link list id as
 * extras, and onCreate reads them to create the link list fragment only when none exists yet.
 */
package com.calvinor.android.features.contentlegacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.di3.ViewIds;

public final class WidgetLinkListActivity extends WidgetLinkListActivityBase {

    public static Intent createIntent(Context context, String contentId, String widgetLinkListId) {
        // The link list id uses the WIDGET_LINK_ID key, which onCreate reads back.
        return withContentId(
                new Intent(context, WidgetLinkListActivity.class).putExtra("com.calvinor.android.extra.WIDGET_LINK_ID", widgetLinkListId),
                contentId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();

        // A fragment restored under this tag after re-creation is reused, so the list is never
        // added twice.
        WidgetLinkListFragment fragment = (WidgetLinkListFragment) fm.findFragmentByTag("frag:widgetLinkList");
        if (fragment == null) {
            String widgetLinkListId = getIntent().getStringExtra("com.calvinor.android.extra.WIDGET_LINK_ID");
            fragment = WidgetLinkListFragment.newInstance(getContentId(), widgetLinkListId);
            fm.beginTransaction()
                    .add(ViewIds.FRAGMENT_CONTAINER, fragment, "frag:widgetLinkList")
                    .commit();
        }
    }
}
