/*
 * TextView whose three constructors each apply the typeface from getRobotoLight() on the app
 * config, covering views built in code and views inflated from XML.
 */
package com.norrevik.fabimanager.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norrevik.fabimanager.app.App;

public class TextViewRobotoLight extends TextView {

    public TextViewRobotoLight(Context context) {
        super(context);
        applyTypeface();
    }

    public TextViewRobotoLight(Context context, AttributeSet attrs){
        super(context, attrs);
        applyTypeface();
    }

    public TextViewRobotoLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    /**
     * Runs after the super constructor, so it overrides any typeface set through XML attributes;
     * App.getInstance() must already be available.
     */
    private void applyTypeface() {
        Typeface typeface = App.getInstance().getAppConfig().getRobotoLight();
        setTypeface(typeface);
    }




}
