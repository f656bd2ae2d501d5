// Stand-in for the SpinKit library (com.github.ybq:Android-SpinKit), which no registry serves
// here: a Drawable of five bars whose heights rise and fall in a wave while it runs, used as a
// ProgressBar's indeterminate drawable.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class Wave extends Drawable implements Animatable {
    private static final int BARS = 5;
    private static final long PERIOD_MS = 1200;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    public Wave() {
        paint.setColor(0xFF757575);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float slot = b.width() / (float) BARS;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < BARS; i++) {
            // each bar lags the one before it by a tenth of the period
            double phase = running ? ((now + PERIOD_MS - i * PERIOD_MS / 10) % PERIOD_MS) / (double) PERIOD_MS : 0;
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * phase));
            float h = b.height() * scale;
            float left = b.left + i * slot + slot * 0.15f;
            float top = b.top + (b.height() - h) / 2f;
            canvas.drawRect(left, top, left + slot * 0.7f, top + h, paint);
        }
        if (running) invalidateSelf();
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
