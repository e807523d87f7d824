/*
 * Stand-in for MusicWave (ak.sh.ay.musicwave, not served): a view that draws the last waveform
 * given to updateVisualizer as a line across its width, centred vertically.
 */
package ak.sh.ay.musicwave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MusicWave extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] mBytes;
    private float[] mPoints;

    public MusicWave(Context context) {
        this(context, null);
    }

    public MusicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2f);
    }

    /** Waveform bytes as android.media.Visualizer captures them (unsigned 8-bit, 128 = silence). */
    public void updateVisualizer(byte[] bytes) {
        mBytes = bytes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBytes == null || mBytes.length < 2) {
            return;
        }
        int n = mBytes.length;
        if (mPoints == null || mPoints.length < (n - 1) * 4) {
            mPoints = new float[(n - 1) * 4];
        }
        float width = getWidth();
        float half = getHeight() / 2f;
        for (int i = 0; i < n - 1; i++) {
            mPoints[i * 4] = width * i / (n - 1);
            mPoints[i * 4 + 1] = half + ((mBytes[i] & 0xFF) - 128) * half / 128f;
            mPoints[i * 4 + 2] = width * (i + 1) / (n - 1);
            mPoints[i * 4 + 3] = half + ((mBytes[i + 1] & 0xFF) - 128) * half / 128f;
        }
        canvas.drawLines(mPoints, 0, (n - 1) * 4, mPaint);
    }
}
