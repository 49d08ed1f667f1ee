/*
 * Custom view that paints the lower half of a circle hanging from its top edge, filled with a
 * diagonal gradient that runs from the nav start colour to blue.
 */
package com.melrerex.eastbourne.Activity.Dashboard.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melrerex.eastbourne.R;

public class HalfCircleView extends View {
    private Paint paint = new Paint();

    /**
     * Field initialisers run after the superclass constructor returns, so getResources() already
     * works here, whichever constructor is used.
     */
    private int[] gradientColors = {
            getResources().getColor(R.color.nav_start_gradient),
            getResources().getColor(R.color.blue),
            getResources().getColor(R.color.blue)
    };

    public HalfCircleView(Context context) {
        super(context);
    }

    public HalfCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HalfCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HalfCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clear Background
        canvas.drawColor(getResources().getColor(R.color.transparent));

        // Draw Half Circle
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.nav_start_gradient));

        // The gradient runs from the top-left to the bottom-right corner, with the three colours
        // spaced evenly because positions are null; once set, the shader supplies the fill's
        // colours.
        paint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), gradientColors, null, Shader.TileMode.MIRROR));

        // The bounding square has side 2h and is centred on (width/2, 0), so the circle's radius
        // equals the view's height and only its lower half lies inside the view; e.g. a 400 by 100
        // view gives rect (100, -100, 300, 100).
        canvas.drawOval(
                new RectF(
                        getWidth() / 2 - getHeight(),
                        0 - getHeight(),
                        getWidth() / 2 + getHeight(),
                        getHeight()),
                paint);
    }
}
