/*
 * Shows a bottom sheet list of gallery, camera and files choices and reports the picked one to an
 * ImagePickerListener before closing. onViewCreated hands the base class's adapter a shared static
 * item list and a click listener that dispatches on item id. The listener is optional: with none
 * set, a click only dismisses the sheet.
 */
package com.calvinor.android.features.attachment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.helpers.CollectionUtils;
import app.di3.DrawableIds;
import app.di3.ResourceIds;
import app.di3.ViewIds;

import com.calvinor.android.app.ListBottomSheetFragment;

import java.util.List;

public final class ImagePickerChooserBottomSheetFragment extends ListBottomSheetFragment {

    /**
     * Held only in this field, not in arguments, so a sheet recreated by the framework has no
     * listener until setListener is called again.
     */
    private ImagePickerListener listener;
    private final ItemAdapter.OnItemClickListener itemClickListener =
            new ItemAdapter.OnItemClickListener() {

                @Override
                public void onClick(final View v, final Item item) {
                    // Each known id calls its own callback and then dismisses. An id with no
                    // branch throws IllegalStateException naming the item's label, so an entry
                    // added to items also needs a branch here.
                    if (item.getId() == ViewIds.CAMERA_ITEM) {
                        if (getListener() != null) {
                            getListener().onCameraSelected();
                        }
                        dismiss();
                    } else if (item.getId() == ViewIds.GALLERY_ITEM) {
                        if (getListener() != null) {
                            getListener().onGallerySelected();
                        }
                        dismiss();
                    } else if (item.getId() == ViewIds.FILES_ITEM) {
                        if (getListener() != null) {
                            getListener().onFilesSelected();
                        }
                        dismiss();
                    } else {
                        throw new IllegalStateException(
                                "Item with label=" + item.getLabel(requireContext()) + " not managed");
                    }
                }
            };
    /**
     * Static and built once, so every sheet instance shares the same three entries.
     */
    private static final List<Item> items =
            CollectionUtils.listOf(
                    Item.create(
                            ViewIds.GALLERY_ITEM,
                            DrawableIds.GALLERY,
                            ResourceIds.GALLERY_LABEL,
                            null,
                            null),
                    Item.create(
                            ViewIds.CAMERA_ITEM,
                            DrawableIds.CAMERA,
                            ResourceIds.CAMERA_LABEL,
                            null,
                            null),
                    Item.create(
                            ViewIds.FILES_ITEM,
                            DrawableIds.FILES,
                            ResourceIds.FILES_LABEL,
                            null,
                            null));

    @Nullable
    ImagePickerListener getListener() {
        return listener;
    }

    public static ImagePickerChooserBottomSheetFragment newInstance() {
        return new ImagePickerChooserBottomSheetFragment();
    }

    public void setListener(@Nullable final ImagePickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter comes from ListBottomSheetFragment and is used only after
        // super.onViewCreated has run on the view.
        final ItemAdapter itemAdapter = getItemAdapter();
        itemAdapter.setClickListener(itemClickListener);
        itemAdapter.setItems(items);
    }

    /**
     * One callback per item in the list. Exactly one is called per click, just before the sheet
     * dismisses.
     */
    public interface ImagePickerListener {

        void onCameraSelected();

        void onFilesSelected();

        void onGallerySelected();
    }
}
