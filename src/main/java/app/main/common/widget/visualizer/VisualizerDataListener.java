package app.main.common.widget.visualizer;

/**
 * Receives the audio data a visualizer draws: FFT bytes and waveform bytes as captured by
 * android.media.audiofx.Visualizer.
 */
public interface VisualizerDataListener {
    void onFftData(byte[] fft);

    void onWaveformData(byte[] waveform);
}
