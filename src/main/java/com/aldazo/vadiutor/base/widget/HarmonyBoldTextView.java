/*
 * Shows text in a bold font loaded from the app's assets. The font is read once into a static
 * field when the first view is built, and every later instance reuses it.
 */
package com.aldazo.vadiutor.base.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the app's bold typeface (assets/fonts/HarmonyOS_Sans_SC_Bold.ttf).
 */
public class HarmonyBoldTextView extends AppCompatTextView {

    private static Typeface typeface;

    public HarmonyBoldTextView(Context context) {
        this(context, null);
    }

    public HarmonyBoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public HarmonyBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the first view pays for parsing the font file; later views skip straight to
        // setTypeface with the cached Typeface.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/HarmonyOS_Sans_SC_Bold.ttf");
        }
        setTypeface(typeface);
    }
}
