/*
 * Validates URL text fields and waits for typing to pause before checking. watch stores a
 * PendingValidation under a FieldKey for the layout/field pair, turns on error display, and hooks
 * a text watcher that reposts the entry's runnable on a main-thread handler after each change. It
 * then checks the current text at once. Every check goes through applyValidation, which looks the
 * entry up again, sets or clears the layout error and calls the matching callback method. After
 * unwatch drops the entry, the watcher, any runnable already posted and validate all find nothing
 * and do nothing.
 */
package com.calvinor.android.features.attachment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.di3.ResourceIds;

import textwatcher.SimpleTextWatcher;

public final class UrlInputValidator {
    /**
     * One second. For example, keystrokes at 0, 400 and 800 ms push the single check out to 1800
     * ms.
     */
    private static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(1);
    /**
     * Bound to the main looper, so delayed checks run on the UI thread, where setError may be
     * called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every access is made under synchronized(this). A pair holds at most one entry, so watching
     * it again replaces the callback.
     */
    private final Map<FieldKey, PendingValidation> pendingValidations = new HashMap();

    public interface ValidationCallback {
        void onEmpty();

        void onInvalid(String str);

        void onValid(String str);
    }

    /**
     * Keys compare by their layout and field, so a key rebuilt from the same pair in validate or
     * unwatch finds the entry stored by watch.
     */
    private static final class FieldKey {
        final TextInputLayout layout;
        final TextInputEditText textField;

        FieldKey(TextInputLayout layout, TextInputEditText textField) {
            this.layout = layout;
            this.textField = textField;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || FieldKey.class != o.getClass()) {
                return false;
            }
            FieldKey fieldKey = (FieldKey) o;
            if (!this.layout.equals(fieldKey.layout)) {
                return false;
            }
            return this.textField.equals(fieldKey.textField);
        }

        @Override
        public int hashCode() {
            return (this.layout.hashCode() * 31) + this.textField.hashCode();
        }
    }

    private static final class PendingValidation {
        final ValidationCallback callback;
        final Runnable runnable;

        PendingValidation(Runnable runnable, ValidationCallback callback) {
            this.callback = callback;
            this.runnable = runnable;
        }
    }

    private boolean isNotEmpty(CharSequence urlText) {
        return !TextUtils.isEmpty(urlText);
    }

    /**
     * Empty text is tested before the pattern, so blank input clears the error and gets onEmpty
     * rather than onInvalid. Only non-matching text shows the invalid_url string. A pair with no
     * entry is left untouched.
     */
    private void applyValidation(FieldKey key) {
        String enteredUrl = key.textField.getText().toString();
        PendingValidation pendingValidation = findPendingValidation(key);
        if (pendingValidation != null) {
            if (!isNotEmpty(enteredUrl)) {
                key.layout.setError((CharSequence) null);
                pendingValidation.callback.onEmpty();
            } else if (isValidUrl(enteredUrl)) {
                key.layout.setError((CharSequence) null);
                pendingValidation.callback.onValid(enteredUrl);
            } else {
                key.layout.setError(key.layout.getResources().getString(ResourceIds.invalid_url));
                pendingValidation.callback.onInvalid(enteredUrl);
            }
        }
    }

    private PendingValidation findPendingValidation(FieldKey fieldKey) {
        PendingValidation pendingValidation;
        synchronized (this) {
            pendingValidation = this.pendingValidations.get(fieldKey);
        }
        return pendingValidation;
    }

    private void runValidation(FieldKey key) {
        applyValidation(key);
    }

    private void removeValidation(TextInputLayout layout, TextInputEditText urlSource) {
        synchronized (this) {
            FieldKey fieldKey = new FieldKey(layout, urlSource);
            this.pendingValidations.remove(fieldKey);
        }
    }

    private void addValidation(TextInputLayout layout, TextInputEditText urlSource, ValidationCallback callback) {
        synchronized (this) {
            FieldKey fieldKey = new FieldKey(layout, urlSource);
            // The runnable is made once per entry and kept, so the watcher's removeCallbacks
            // targets the exact instance it posted earlier.
            PendingValidation pendingValidation = new PendingValidation(() -> runValidation(fieldKey), callback);
            this.pendingValidations.put(fieldKey, pendingValidation);
        }
    }

    /**
     * Checks immediately without the delay, but only for a pair that watch has registered.
     */
    public void validate(TextInputLayout validationLayout, TextInputEditText urlSource) {
        applyValidation(new FieldKey(validationLayout, urlSource));
    }

    public boolean isValidUrl(CharSequence urlText) {
        // matches() needs the whole text to fit the pattern, so text containing a space, such as
        // "a b", fails.
        return Patterns.WEB_URL.matcher(urlText).matches();
    }

    public void watch(final TextInputLayout validationLayout, final TextInputEditText urlSource, ValidationCallback callback) {
        final FieldKey key = new FieldKey(validationLayout, urlSource);
        addValidation(validationLayout, urlSource, callback);
        validationLayout.setErrorEnabled(true);
        urlSource.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                PendingValidation pendingValidation = UrlInputValidator.this.findPendingValidation(key);
                if (pendingValidation != null) {
                    // Restart the delay so validation only runs once typing pauses
                    UrlInputValidator.this.handler.removeCallbacks(pendingValidation.runnable);
                    UrlInputValidator.this.handler.postDelayed(pendingValidation.runnable, UrlInputValidator.DELAY_MILLIS);
                }
            }
        });
        // The first check runs straight away, so the field's starting text is reported before any
        // typing.
        applyValidation(key);
    }

    public void unwatch(TextInputLayout validationLayout, TextInputEditText urlSource) {
        removeValidation(validationLayout, urlSource);
    }
}
