// Stand-in for MaterialRippleLayout: a FrameLayout put in a view's place, holding the view and
// drawing a flat overlay of the ripple colour over it while it is pressed.
package com.balysv.materialripple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MaterialRippleLayout extends FrameLayout {

    private final Paint paint = new Paint();
    private boolean rippleHover;

    public MaterialRippleLayout(Context context) {
        super(context);
        // The wrapped view takes the touches; its pressed state shows up in ours.
        setAddStatesFromChildren(true);
        setWillNotDraw(false);
    }

    public static RippleBuilder on(View view) {
        return new RippleBuilder(view);
    }

    private boolean isPressedState() {
        for (int state : getDrawableState()) {
            if (state == android.R.attr.state_pressed) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (rippleHover && isPressedState()) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }

    public static class RippleBuilder {

        private final View child;
        private int rippleColor;
        private float rippleAlpha;
        private boolean rippleHover;

        RippleBuilder(View child) {
            this.child = child;
        }

        public RippleBuilder rippleColor(int color) {
            rippleColor = color;
            return this;
        }

        public RippleBuilder rippleAlpha(float alpha) {
            rippleAlpha = alpha;
            return this;
        }

        /** Whether the overlay is drawn while the view is pressed. */
        public RippleBuilder rippleHover(boolean hover) {
            rippleHover = hover;
            return this;
        }

        /**
         * Wraps the view, taking its place, index and layout params in its parent. The duration
         * is taken as given: the overlay shows for as long as the view is pressed.
         */
        public MaterialRippleLayout create(long duration) {
            MaterialRippleLayout layout = new MaterialRippleLayout(child.getContext());
            layout.paint.setColor(rippleColor);
            layout.paint.setAlpha((int) (rippleAlpha * 255));
            layout.rippleHover = rippleHover;

            ViewGroup parent = (ViewGroup) child.getParent();
            int index = 0;
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (parent != null) {
                index = parent.indexOfChild(child);
                parent.removeView(child);
            }
            layout.addView(child, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (parent != null) {
                parent.addView(layout, index, params);
            }
            return layout;
        }
    }
}
