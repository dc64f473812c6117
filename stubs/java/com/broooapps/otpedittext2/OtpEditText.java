// A small stand-in for the otpedittext2 library (OtpEditText), written for this app, with only the
// members the app uses (it reads and clears the text like any EditText).
package com.broooapps.otpedittext2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A one-line, centred, widely spaced EditText for a one-time code. The layout sets the input type
 * and maxLength it wants.
 */
public class OtpEditText extends AppCompatEditText {

    public OtpEditText(Context context) {
        this(context, null);
    }

    public OtpEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public OtpEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        setLetterSpacing(0.5f);
    }
}
