/*
 * Adapter for Visualizer capture callbacks with empty bodies, so a subclass overrides only the
 * waveform or FFT method it needs.
 */
package app.player;

import android.media.audiofx.Visualizer;

public abstract class VisualizerListener implements Visualizer.OnDataCaptureListener {
    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

    }
}
