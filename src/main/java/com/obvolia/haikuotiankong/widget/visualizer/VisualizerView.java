/*
 * Abstract base view whose constructors all lead to the three-argument one, which calls initialize
 * once after View setup.
 */
package com.obvolia.haikuotiankong.widget.visualizer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public abstract class VisualizerView extends View {

  public VisualizerView(Context context) {
    this(context, null);
  }

  public VisualizerView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VisualizerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize();
  }

  /**
   * Runs before subclass field initializers, which can overwrite fields it sets.
   */
  public abstract void initialize();
}
