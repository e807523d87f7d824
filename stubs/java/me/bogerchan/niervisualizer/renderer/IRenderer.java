/*
 * Stand-in for NierVisualizer's IRenderer (library not served): draws one frame of captured audio
 * data into the draw area of the visualizer's surface.
 */
package me.bogerchan.niervisualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface IRenderer {
    /** Before the first frame, with the number of bytes each capture holds. */
    void onStart(int captureSize);

    /** Turns one capture (waveform bytes, and FFT bytes as android.media.Visualizer gives them) into shapes. */
    void calculate(Rect drawArea, byte[] waveData, byte[] fftData);

    /** Draws the shapes last calculated. */
    void render(Canvas canvas);
}
