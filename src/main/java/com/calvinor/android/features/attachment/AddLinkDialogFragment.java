/*
 * Shows a dialog for entering a link and passes it to an OnLinkSelectedListener together with the
 * default language's underscore tag. onViewCreated binds the views, points both buttons at one
 * click listener and has UrlInputValidator watch the input. The validator's callback enables the
 * confirm button only on onValid, and onDestroyView unwatches the same views. A LocalizedItem
 * passed to newInstance travels in the arguments and prefills the field with its URL, resolved
 * through the injected LanguageProvider.
 */
package com.calvinor.android.features.attachment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.documents3.LocalizedItem;
import app.helpers.LanguageProvider;
import app.di3.AppResourceIds;
import app.di3.ViewIds;

import javax.inject.Inject;

public final class AddLinkDialogFragment extends Hilt_AddLinkDialogFragment {
    private final UrlInputValidator linkValidator = new UrlInputValidator();
    /**
     * Invalid and empty input both disable confirm. The message and URL passed in are ignored
     * here; only the button's enabled state changes.
     */
    private final UrlInputValidator.ValidationCallback validationListener =
            new UrlInputValidator.ValidationCallback() {

                @Override
                public void onInvalid(@Nullable final String message) {
                    getConfirmButton().setEnabled(false);
                }

                @Override
                public void onValid(@Nullable final String urlString) {
                    getConfirmButton().setEnabled(true);
                }

                @Override
                public void onEmpty() {
                    getConfirmButton().setEnabled(false);
                }
            };
    private final View.OnClickListener clickListener =
            new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    if (v == getCancelButton()) {
                        dismiss();
                    } else if (v == getConfirmButton()) {
                        final CharSequence urlStringCharSequence = getLinkInput().getText();
                        // The text is checked again at click time rather than trusting the button
                        // state. If it fails, validate runs on the layout and input and the dialog
                        // stays open.
                        if (getLinkValidator().isValidUrl(urlStringCharSequence)) {
                            // With no listener set the dialog still dismisses, so the typed link
                            // is dropped.
                            if (getListener() != null) {
                                // The language code always comes from the provider's default
                                // language, not from the prefilled item.
                                final String languageCode = contextProvider.getDefaultLanguage().getUnderscoreTag();
                                getListener().onLinkSelected(languageCode, urlStringCharSequence.toString());
                            }
                            dismiss();
                        } else {
                            getLinkValidator().validate(getLinkLayout(), getLinkInput());
                        }
                    }
                }
            };
    private View cancelButton;
    private View confirmButton;
    private TextInputLayout linkLayout;
    private TextInputEditText linkInput;
    /**
     * The listener is not kept in the arguments, so after the framework recreates the fragment it
     * is null until setListener is called again.
     */
    @Nullable private OnLinkSelectedListener listener;
    /**
     * Filled by AddLinkDialogFragmentMembersInjector. It must be set before onViewCreated reads it
     * for the prefill and before a confirm click reads it.
     */
    @Inject LanguageProvider contextProvider;

    @Nullable
    OnLinkSelectedListener getListener() {
        return listener;
    }

    View getCancelButton() {
        return cancelButton;
    }

    TextInputLayout getLinkLayout() {
        return linkLayout;
    }

    TextInputEditText getLinkInput() {
        return linkInput;
    }

    UrlInputValidator getLinkValidator() {
        return linkValidator;
    }

    View getConfirmButton() {
        return confirmButton;
    }

    public static AddLinkDialogFragment newInstance(@Nullable LocalizedItem localizedItem) {
        final AddLinkDialogFragment fragment = new AddLinkDialogFragment();
        final Bundle args = new Bundle();
        args.putParcelable(AddLinkDialogFragment.ARG_LINK, localizedItem);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(final OnLinkSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(AppResourceIds.ADD_LINK_DIALOG, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unwatched before super, so the validator is detached from the same layout and input it
        // started watching in onViewCreated.
        linkValidator.unwatch(linkLayout, linkInput);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = view.findViewById(ViewIds.CANCEL_BUTTON);
        cancelButton.setOnClickListener(clickListener);
        confirmButton = view.findViewById(ViewIds.CONFIRM_BUTTON);
        confirmButton.setOnClickListener(clickListener);
        linkLayout = view.findViewById(ViewIds.LINK_LAYOUT);
        linkInput = view.findViewById(ViewIds.LINK_INPUT);
        linkValidator.watch(linkLayout, linkInput, validationListener);
        // requireArguments throws IllegalStateException for a fragment built without arguments, so
        // instances should come from newInstance. A null item there only leaves the field empty.
        final Bundle arguments = requireArguments();
        final LocalizedItem localizedItem = arguments.getParcelable(ARG_LINK);
        if (localizedItem != null) {
            linkInput.setText(localizedItem.getLocalizedUrl(contextProvider));
        }
    }

    private static final String ARG_LINK = "arg:link";

    public interface OnLinkSelectedListener {

        void onLinkSelected(String languageCode, String urlString);
    }
}
