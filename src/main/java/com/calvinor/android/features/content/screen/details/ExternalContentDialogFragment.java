/*
 * Dialog asking whether to open an external link, reporting the choice to a Listener. newInstance
 * stores the link in the arguments, and onCreate reads it back. onViewCreated binds both buttons
 * of the inflated layout to one click handler. Either button notifies the listener, if one is set,
 * and then dismisses the dialog.
 */
package com.calvinor.android.features.content.screen.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.calvinor.android.app.BaseDialogFragment;

import app.di3.AppResourceIds;
import app.di3.ViewIds;

public final class ExternalContentDialogFragment extends BaseDialogFragment {
    /**
     * Held only in this field and not in the arguments, so a re-created dialog has no listener
     * until setListener is called again.
     */
    private Listener listener;

    private View cancelButton;
    private View openButton;

    /**
     * Null when the arguments carry no link, and passed unchanged to onOpenLink.
     */
    private String link;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Buttons are told apart by reference. A click from any other view does nothing and
            // leaves the dialog open.
            if (view == cancelButton) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismissDialog();
            } else if (view == openButton) {
                if (listener != null) {
                    listener.onOpenLink(link);
                }
                dismissDialog();
            }
        }
    };


    public interface Listener {
        void onCancel();

        void onOpenLink(String link);
    }


    /**
     * Supplies an empty onCancel, so callers only have to implement onOpenLink.
     */
    public static abstract class DefaultListener implements Listener {
        @Override
        public void onCancel() {}
    }


    public static ExternalContentDialogFragment newInstance(String link) {
        ExternalContentDialogFragment fragment = new ExternalContentDialogFragment();
        Bundle args = new Bundle();
        args.putString(Args.ARG_LINK, link);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws unless the dialog was created through newInstance. Reading the link here means it
        // is ready before any button can be clicked.
        Bundle args = requireArguments();
        link = args.getString(Args.ARG_LINK);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResourceIds.dialog_external_content, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both ids must exist in the inflated layout. A missing one leaves the field null, and its
        // setOnClickListener call below throws.
        cancelButton = view.findViewById(ViewIds.external_content_cancel);
        openButton = view.findViewById(ViewIds.external_content_open);

        cancelButton.setOnClickListener(clickListener);
        openButton.setOnClickListener(clickListener);
    }


    private static class Args {
        private static final String ARG_LINK = "arg:externalLink";
    }
}
