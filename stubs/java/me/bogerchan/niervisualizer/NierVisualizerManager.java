/*
 * Stand-in for NierVisualizer's NierVisualizerManager (library not served): captures an audio
 * session with android.media.Visualizer and, for every capture, lets the renderers draw a frame
 * on a transparent SurfaceView.
 */
package me.bogerchan.niervisualizer;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.audiofx.Visualizer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import me.bogerchan.niervisualizer.renderer.IRenderer;

public class NierVisualizerManager {
    public static final int SUCCESS = 0;
    public static final int ERROR = -1;

    private Visualizer mVisualizer;
    private SurfaceView mSurfaceView;
    private IRenderer[] mRenderers = new IRenderer[0];
    private byte[] mWaveData;
    private byte[] mFftData;
    private final Rect mDrawArea = new Rect();

    /** Binds to the audio session; ERROR when it cannot be captured (e.g. no RECORD_AUDIO). */
    public int init(int audioSession) {
        release();
        try {
            mVisualizer = new Visualizer(audioSession);
            mVisualizer.setEnabled(false);
            mVisualizer.setCaptureSize(Math.min(512, Visualizer.getCaptureSizeRange()[1]));
            mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
                    mWaveData = waveform;
                    drawFrame();
                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                    mFftData = fft;
                }
            }, Math.min(Visualizer.getMaxCaptureRate() / 2, 20000), true, true);
            return SUCCESS;
        } catch (RuntimeException e) {
            mVisualizer = null;
            return ERROR;
        }
    }

    /** Draws on the view with these renderers from now on and starts capturing. */
    public void start(SurfaceView view, IRenderer[] renderers) {
        mSurfaceView = view;
        mRenderers = renderers;
        view.setZOrderOnTop(true);
        view.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        if (mVisualizer == null) {
            return;
        }
        for (IRenderer renderer : renderers) {
            renderer.onStart(mVisualizer.getCaptureSize());
        }
        mVisualizer.setEnabled(true);
    }

    public void stop() {
        if (mVisualizer != null) {
            mVisualizer.setEnabled(false);
        }
    }

    public void release() {
        if (mVisualizer != null) {
            mVisualizer.setEnabled(false);
            mVisualizer.release();
            mVisualizer = null;
        }
    }

    private void drawFrame() {
        SurfaceView view = mSurfaceView;
        if (view == null || mWaveData == null) {
            return;
        }
        SurfaceHolder holder = view.getHolder();
        if (!holder.getSurface().isValid()) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            mDrawArea.set(0, 0, view.getWidth(), view.getHeight());
            for (IRenderer renderer : mRenderers) {
                renderer.calculate(mDrawArea, mWaveData, mFftData);
                renderer.render(canvas);
            }
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
