package com.calvinor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;

/**
 * The app's text field, the base of its themed and watching edit texts.
 */
public class CalviNorEditText extends AppCompatEditText {

    private OnCommitContentListener inputConnectionListener;

    public CalviNorEditText(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalviNorEditText(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lets the keyboard commit images into the field; [listener] receives each one.
     */
    public void setInputConnection(OnCommitContentListener listener) {
        this.inputConnectionListener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // The listener is read once, so the wrapper keeps the one in place when the connection is
        // made; a listener set later applies only to the next connection.
        OnCommitContentListener listener = inputConnectionListener;
        if (connection == null || listener == null) {
            return connection;
        }
        EditorInfoCompat.setContentMimeTypes(outAttrs, new String[]{"image/*"});
        return InputConnectionCompat.createWrapper(connection, outAttrs, (info, flags, opts) -> {
            if ((flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                try {
                    // The content URI must be readable before the listener opens it; if asking for
                    // permission throws, returning false reports the commit as refused.
                    info.requestPermission();
                } catch (Exception e) {
                    return false;
                }
            }
            return listener.onCommitContent(info);
        });
    }
}
