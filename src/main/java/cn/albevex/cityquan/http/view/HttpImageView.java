/*
 * Network image view that can round its corners by clipping the canvas to a rounded rectangle
 * before NetworkImageView draws the image.
 */
package cn.albevex.cityquan.http.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class HttpImageView extends NetworkImageView {

    /**
     * Radius in pixels; a value of 0 or less turns clipping off.
     */
    private int cornerRadius;
    /**
     * The path and rectangle are reused across draws so that onDraw does not allocate.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public HttpImageView(Context context) {
        super(context);
    }

    public HttpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HttpImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            clipPath.reset();
            // The path is rebuilt from the current size on every draw, so it follows any size
            // change.
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
