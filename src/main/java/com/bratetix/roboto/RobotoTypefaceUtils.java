package com.bratetix.roboto;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratetix.englishgrammar.R;

/**
 * Applies the typeface named by a view's "typeface" attribute (RobotoTextView styleable).
 */
public class RobotoTypefaceUtils {

    /**
     * Reads the attribute from attrs (Roboto regular when attrs is null or the attribute is
     * missing) and sets the typeface on the view.
     */
    public static void initView(TextView textView, Context context, AttributeSet attrs) {
        int typefaceValue = 0;
        if (attrs != null) {
            TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
            typefaceValue = values.getInt(R.styleable.RobotoTextView_typeface, 0);
            values.recycle();
        }
        textView.setTypeface(RobotoTypefaceManager.obtainTypeface(context, typefaceValue));
    }
}
