/*
 * Shows a bottom-sheet list of follow actions and forwards the tapped one to an OptionsListener.
 * newInstance stores whether notifications are on in the arguments. onViewCreated attaches the
 * click handler to the shared item adapter and fills it from buildOptions, which reads that flag.
 * Each handled tap calls at most one listener method and then dismisses the sheet.
 */
package com.calvinor.android.features.community.ui.follow;

import android.os.Bundle;
import android.view.View;

import com.calvinor.android.app.ListBottomSheetFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.di3.DrawableIds;
import app.di3.ResourceIds;
import app.di3.ViewIds;

public final class CommunityFollowOptionsBottomSheetFragment extends ListBottomSheetFragment {
    /**
     * Held only in this field and not in the arguments, so a re-created instance has no listener
     * until setListener is called again. Until then, taps only dismiss.
     */
    private OptionsListener listener;


    private final ItemAdapter.OnItemClickListener itemListener = new ItemAdapter.OnItemClickListener() {
        @Override
        public void onClick(View view, Item option) {
            // Ids are compared with ==, so they act as int constants, and at most one branch
            // matches.
            if (option.getId() == ViewIds.action_unfollow) {
                if (listener != null) {
                    listener.onUnfollow();
                }
            } else if (option.getId() == ViewIds.action_disable_notifications) {
                if (listener != null) {
                    listener.onDisableNotifications();
                }
            } else if (option.getId() == ViewIds.action_enable_notifications) {
                if (listener != null) {
                    listener.onEnableNotifications();
                }
            } else {
                // Any id other than the three handled ones throws before dismissSheet runs, so the
                // sheet stays open. buildOptions only ever adds these three ids.
                throw new IllegalArgumentException("BottomSheet item=" + option.getId() + " is unmanaged");
            }

            dismissSheet();
        }
    };


    public interface OptionsListener {
        void onUnfollow();

        void onDisableNotifications();

        void onEnableNotifications();
    }


    public static CommunityFollowOptionsBottomSheetFragment newInstance(boolean notificationsEnabled) {
        CommunityFollowOptionsBottomSheetFragment fragment = new CommunityFollowOptionsBottomSheetFragment();
        Bundle args = new Bundle();
        args.putBoolean(Args.ARG_NOTIFICATION_ENABLED, notificationsEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OptionsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ItemAdapter adapter = getItemAdapter();
        adapter.setClickListener(itemListener);
        adapter.setItems(buildOptions());
    }

    private List<Item> buildOptions() {
        List<Item> options = new ArrayList<>();
        // Throws if the fragment was not created through newInstance. A missing flag reads as
        // false and shows the enable option.
        Bundle args = requireArguments();
        // For example, true yields [disable notifications, unfollow] and false yields [enable
        // notifications, unfollow], so the list always has exactly two entries.
        if (args.getBoolean(Args.ARG_NOTIFICATION_ENABLED)) {
            options.add(Item.create(ViewIds.action_disable_notifications, DrawableIds.ic_notifications_off, ResourceIds.disable_notifications, null, null));
        } else {
            options.add(Item.create(ViewIds.action_enable_notifications, DrawableIds.ic_notifications_on, ResourceIds.enable_notifications, null, null));
        }
        options.add(Item.create(ViewIds.action_unfollow, DrawableIds.ic_unfollow, ResourceIds.unfollow, null, null));
        // Returned read-only, so any add or remove through this list throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(options);
    }


    private static class Args {
        private static final String ARG_NOTIFICATION_ENABLED = "arg:notificationEnabled";
    }
}
