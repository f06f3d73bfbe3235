package com.calvinor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field, the base of its themed and watching edit texts.
 */
public class CalviNorEditText extends AppCompatEditText {

    public CalviNorEditText(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
