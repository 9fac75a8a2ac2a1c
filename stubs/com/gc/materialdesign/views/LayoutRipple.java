// Stand-in for the Material Design library's LayoutRipple: a RelativeLayout that keeps the
// ripple colour and speed it is given.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LayoutRipple extends RelativeLayout {

    private int rippleColor;
    private int rippleSpeed;

    public LayoutRipple(Context context) {
        super(context);
    }

    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
    }

    public void setRippleSpeed(int rippleSpeed) {
        this.rippleSpeed = rippleSpeed;
    }
}
