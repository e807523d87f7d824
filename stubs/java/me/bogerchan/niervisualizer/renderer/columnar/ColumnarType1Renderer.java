/*
 * Stand-in for NierVisualizer's ColumnarType1Renderer (library not served): a row of columns
 * standing on the bottom of the draw area, each as tall as the FFT magnitude of its band, drawn
 * with the given paint.
 */
package me.bogerchan.niervisualizer.renderer.columnar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import me.bogerchan.niervisualizer.renderer.IRenderer;

public class ColumnarType1Renderer implements IRenderer {
    private static final int COLUMNS = 32;
    private final Paint mPaint;
    private final RectF[] mColumns = new RectF[COLUMNS];

    public ColumnarType1Renderer(Paint paint) {
        mPaint = paint;
        for (int i = 0; i < COLUMNS; i++) {
            mColumns[i] = new RectF();
        }
    }

    @Override
    public void onStart(int captureSize) {
    }

    @Override
    public void calculate(Rect drawArea, byte[] waveData, byte[] fftData) {
        float step = drawArea.width() / (float) COLUMNS;
        // FFT bytes: [real0, realN/2, real1, imag1, real2, imag2, ...]; bands 1..n/2-1 are spread over the columns.
        int bands = fftData == null ? 0 : fftData.length / 2 - 1;
        for (int i = 0; i < COLUMNS; i++) {
            float level = 0f;
            if (bands > 0) {
                int k = 1 + i * bands / COLUMNS;
                level = Math.min(1f, (float) Math.hypot(fftData[2 * k], fftData[2 * k + 1]) / 128f);
            }
            float left = drawArea.left + i * step;
            mColumns[i].set(left + step * 0.15f, drawArea.bottom - level * drawArea.height(), left + step * 0.85f, drawArea.bottom);
        }
    }

    @Override
    public void render(Canvas canvas) {
        for (RectF column : mColumns) {
            canvas.drawRect(column, mPaint);
        }
    }
}
