/*
 * A TextView that, when built at runtime, passes itself, its context and its XML attributes to
 * RobotoTypefaceUtils.initView and skips that call in the layout editor.
 */
package com.bratetix.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bratetix.roboto.RobotoTypefaceUtils;

public class RobotoTextView extends AppCompatTextView {

    public RobotoTextView(Context context) {
        // This delegates with null attributes, so initView receives no XML attributes.
        this(context, null);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            // check that we're not in the visual editor
            RobotoTypefaceUtils.initView(this, context, attrs);
        }
    }

    /**
     * The three-argument constructor repeats the same editor check, because it does not chain to
     * the other constructors.
     */
    public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            // check that we're not in the visual editor
            RobotoTypefaceUtils.initView(this, context, attrs);
        }
    }
}
