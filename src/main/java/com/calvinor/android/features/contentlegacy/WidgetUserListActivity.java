/*
 * Hosts a widget's user list. createIntent stores the content id and the widget user list id as
 * extras, and onCreate passes them to WidgetUserListFragment.newInstance when no fragment with the
 * tag exists yet.
 */
package com.calvinor.android.features.contentlegacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.di3.ViewIds;

/**
 * Activity to display the user list of a widget.
 */
public class WidgetUserListActivity extends WidgetUserListActivityBase {

    public static Intent createIntent(Context context, String contentId, String widgetUserListId) {
        // The user list id goes under WIDGET_USER_ID, and the content id is added through
        // withContentId.
        return withContentId(
                new Intent(context, WidgetUserListActivity.class).putExtra("com.calvinor.android.extra.WIDGET_USER_ID", widgetUserListId),
                contentId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();

        // After re-creation the restored fragment is found by this tag and reused, so the
        // container never holds two copies.
        WidgetUserListFragment fragment = (WidgetUserListFragment) fm.findFragmentByTag("frag:widgetUserList");
        if (fragment == null) {
            String widgetUserListId = getIntent().getStringExtra("com.calvinor.android.extra.WIDGET_USER_ID");
            fragment = WidgetUserListFragment.newInstance(getContentId(), widgetUserListId);
            fm.beginTransaction()
                    .add(ViewIds.FRAGMENT_CONTAINER, fragment, "frag:widgetUserList")
                    .commit();
        }
    }
}
