/*
 * Image span that centres its drawable vertically within the line and adds horizontal padding
 * after it.
 */
package cn.albevex.cityquan.adapteritem;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

class CenterImageSpan extends ImageSpan {
    private final int padding;

    CenterImageSpan(View view, int padding, int resId) {
        super(view.getContext(), resId);
        this.padding = padding;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is the drawable's right bound plus padding; the font metrics are left
        // unchanged, so the text still sets the line height.
        return getDrawable().getBounds().right + padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Example: top 0, bottom 60 and a drawable 40 high give a downward shift of (60 - 40) / 2
        // = 10.
        int transY = top + (bottom - top - drawable.getBounds().bottom) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
