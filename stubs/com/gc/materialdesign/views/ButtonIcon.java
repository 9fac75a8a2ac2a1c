// Stand-in for the Material Design library's ButtonIcon: a plain RelativeLayout used as an
// icon button (its background comes from the layout).
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ButtonIcon extends RelativeLayout {

    public ButtonIcon(Context context) {
        super(context);
    }

    public ButtonIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
