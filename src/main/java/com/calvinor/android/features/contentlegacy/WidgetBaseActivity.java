/*
 * Shared base for the widget screens: withContentId and withParentBundle store extras on a launch
 * intent, and getContentId reads the content id back. Up navigation uses that id to build an
 * intent for ContentDetailsActivity and adds the stored parent bundle to it.
 */
package com.calvinor.android.features.contentlegacy;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinor.android.app.BaseActivity;
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity;

import app.content5.ContentIdentifier;

import java.util.ArrayList;

public abstract class WidgetBaseActivity extends BaseActivity {

    /**
     * Returns the same intent so calls can be chained; the key must match the one getContentId
     * reads.
     */
    protected static Intent withContentId(@NonNull Intent target, @NonNull String contentId) {
        return target.putExtra("com.calvinor.android.extra.CONTENT_ID", contentId);
    }

    public static Intent withParentBundle(@NonNull Intent target, @Nullable Bundle parentBundle) {
        return target.putExtra("com.calvinor.android.extra.PARENT_BUNDLE", parentBundle);
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        Bundle parentBundle = getIntent().getBundleExtra("com.calvinor.android.extra.PARENT_BUNDLE");
        // setFlags replaces every other flag with CLEAR_TOP. A missing parent bundle becomes an
        // empty Bundle, so putExtras adds nothing.
        return ContentDetailsActivity.createIntent(
                this,
                new ContentIdentifier.ById(getContentId(), new ArrayList<>()),
                null)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtras(parentBundle != null ? parentBundle : new Bundle());
    }

    public String getContentId() {
        return getIntent().getStringExtra("com.calvinor.android.extra.CONTENT_ID");
    }
}
