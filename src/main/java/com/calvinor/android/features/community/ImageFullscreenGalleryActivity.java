/*
 * Shows a list of image URLs as a horizontally scrolling full-screen gallery that opens at a
 * chosen image. createIntent packs the start position and the URLs into the Intent, and onCreate
 * reads them back, letting a saved position win over the Intent one. onCreate then builds the
 * RecyclerView with an ImageGalleryAdapter. The scroll listener keeps focusedImagePosition current
 * after each swipe settles, and onSaveInstanceState writes it out so a recreated screen reopens on
 * the image last viewed.
 */
package com.calvinor.android.features.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinor.android.R;
import com.calvinor.android.analytics.Analytics;
import com.calvinor.android.analytics.TrackingManager;
import com.calvinor.android.features.attachment.widget.ImageGalleryAdapter;
import com.calvinor.android.widget.CalviNorToolbar;

import java.util.ArrayList;
import java.util.List;

public final class ImageFullscreenGalleryActivity extends BaseActivity {

    private static final String EXTRA_FOCUSED_IMAGE_POSITION =
            "com.calvinor.android.extra.FOCUSED_IMAGE_POSITION";
    private static final String EXTRA_IMAGE_URL_LIST = "com.calvinor.android.extra.IMAGE_URL_LIST";
    private static final String STATE_FOCUSED_IMAGE_POSITION = "state:FOCUSED_IMAGE_POSITION";

    private LinearLayoutManager layoutManager;
    /**
     * Index of the image to show. It starts from the Intent (0 if absent), is replaced by saved
     * state on recreation, and is replaced again by each settled scroll; for example, opened at 2
     * and swiped to 4, a rotation reopens at 4.
     */
    private int focusedImagePosition;

    TrackingManager analyticsTracker;
    com.squareup.picasso.u imageLoader;

    private final CalviNorToolbar.NavigationClickListener navigationClickListener = this::onNavigationClick;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The position is only read once scrolling has stopped, so positions passed during a
            // fling are not stored. NO_POSITION is skipped, so an empty or not yet laid out list
            // keeps the last known value.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int position = layoutManager.Y1();
                if (position != RecyclerView.NO_POSITION) {
                    focusedImagePosition = position;
                }
            }
        }
    };

    public static Intent createIntent(Context context, int position, List<String> urls) {
        // The URLs are copied into a new ArrayList because this extra takes an ArrayList, so any
        // List implementation can be passed in.
        return new Intent(context, ImageFullscreenGalleryActivity.class)
                .putExtra(EXTRA_FOCUSED_IMAGE_POSITION, position)
                .putStringArrayListExtra(EXTRA_IMAGE_URL_LIST, new ArrayList<>(urls));
    }

    private void onNavigationClick(View view) {
        // The toolbar navigation button acts like the system back button.
        onBackPressed();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        focusedImagePosition = intent.getIntExtra(EXTRA_FOCUSED_IMAGE_POSITION, 0);
        final ArrayList<String> imageUrls = intent.getStringArrayListExtra(EXTRA_IMAGE_URL_LIST);
        if (savedInstanceState != null) {
            focusedImagePosition =
                    savedInstanceState.getInt(STATE_FOCUSED_IMAGE_POSITION, focusedImagePosition);
        }

        setContentView(R.layout.activity_image_fullscreen_gallery);

        CalviNorToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOnNavigationClickListener(this.navigationClickListener);

        RecyclerView content = findViewById(R.id.content);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.y2(LinearLayoutManager.HORIZONTAL);
        content.setLayoutManager(layoutManager);
        // Snaps the horizontal scrolling onto single images
        new androidx.recyclerview.widget.v().b(content);
        content.l(scrollListener);
        content.setAdapter(new ImageGalleryAdapter(imageUrls, imageLoader));
        content.l1(focusedImagePosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to the gallery from another screen is tracked
        // again.
        analyticsTracker.trackScreen(Analytics.Screen.IMAGE_GALLERY);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_FOCUSED_IMAGE_POSITION, focusedImagePosition);
    }
}
