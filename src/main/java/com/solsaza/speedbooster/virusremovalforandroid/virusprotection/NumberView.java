/*
 * Holds a seven-slot ImageView array, allocated empty by the constructor.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.widget.ImageView;

public class NumberView {
        ImageView[] numberCharacters;
        public NumberView() {
                 numberCharacters=new ImageView[7];
        }

}
