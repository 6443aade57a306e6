/*
 * Adds to AppCompatAutoCompleteTextView only a public method that closes the suggestion drop-down;
 * the three constructors pass their arguments straight to the superclass.
 */
package com.cyvevel.zoulele.base.views;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

/**
 * Search input whose suggestions show in the drop-down popup of AutoCompleteTextView.
 */
public class AutoCompleteEditText extends AppCompatAutoCompleteTextView {

    public AutoCompleteEditText(Context context) {
        super(context);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hides only the drop-down; the typed text and the adapter are left as they are.
     */
    public void dissmissPopupWiondow() {
        dismissDropDown();
    }
}
