// Stand-in for the floating action button library (com.melnykov.fab): a small working replacement,
// a round button that darkens while pressed.

package com.melnykov.fab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours are fixed here; the library reads them from fab_colorNormal and fab_colorPressed
        // attributes.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, oval(0xFF1565C0));
        background.addState(new int[0], oval(0xFF2196F3));
        setBackground(background);
    }

    private static GradientDrawable oval(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
