package com.obvolia.haikuotiankong.widget.videoCom;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * TextureView that hands its Surface to one listener (the shared VideoPlayer); a listener set after
 * the surface exists is told at once.
 */
public class MyTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public Surface surface;
    public SurfaceListener surfaceListener;

    public MyTextureView(Context context) {
        this(context, null);
    }

    public MyTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public Surface getSurface() {
        return surface;
    }

    public void setOnAvailableListener(SurfaceListener listener) {
        surfaceListener = listener;
        if (listener != null && surface != null) {
            listener.onSurfaceAvailable(surface);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (surfaceListener != null) {
            surfaceListener.onSurfaceAvailable(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surfaceListener != null) {
            surfaceListener.onSurfaceDestroyed();
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        if (surfaceListener != null) {
            surfaceListener.onSurfaceUpdated();
        }
    }

    public interface SurfaceListener {
        void onSurfaceAvailable(Surface surface);

        void onSurfaceUpdated();

        void onSurfaceDestroyed();
    }
}
