/*
 * Draws waveform data as one smoothed curve along the bottom edge of the view. onWaveformData
 * averages each frame down to 128 bytes and calls animateLevels. Each 90 ms animation update eases
 * levels toward the new values, rebuilds the shared points list through updatePoints and
 * invalidates. drawWave then traces a cubic path through those points. onLayout rescales
 * heightScale and xStep to the measured size.
 */
package com.obvolia.haikuotiankong.widget.visualizer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import app.util.ByteUtils;
import app.main.common.widget.visualizer.VisualizerDataListener;

import java.util.ArrayList;
import java.util.List;

public class AudioWaveVisualizer extends View implements VisualizerDataListener {

  /**
   * 绘制柱状图时，数值的放大系数
   */
  public float heightScale;
  /**
   * 两侧的间隔
   */
  public float smallStep = 2.0F;
  /**
   * 两个点的间隔
   */
  public float largeStep = 6.0F;
  /**
   * 相邻点的间隔
   */
  public float xStep;
  /**
   * 波形的路径
   */
  public Path path;

  /**
   * Control points built by updatePoints and read by drawWave; the list is empty until the first
   * animation frame, so drawWave returns early before then.
   */
  public List<PointF> points;

  /**
   * 频谱的数值
   */
  public float[] levels = new float[128];
  /**
   * 线条的宽度
   */
  public int strokeWidth = SizeUtils.dp2px(1.0F);
  /**
   * 频谱图画笔
   */
  public Paint paint;
  public static final int defaultColor = Color.parseColor("#ffffff");
  //下落动画
  public ValueAnimator animator;

  /**
   * 视图的宽度
   */
  public int width;
  /**
   * 视图的高度
   */
  public int height = 200;

  /**
   * 将每个点分组，每组段数之内的只留最大值
   */
  public int segmentSize = 6;

  public AudioWaveVisualizer(Context context) {
    this(context, null);
  }

  public AudioWaveVisualizer(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AudioWaveVisualizer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    path = new Path();
    points = new ArrayList<>();
    // height still holds its field default of 200 here, and the integer division 200 / 128 makes
    // heightScale 1 until onLayout recomputes it.
    heightScale = height / 128;
    xStep = largeStep + smallStep;

    initPaint();
  }

  public final void initPaint() {
    paint = new Paint();
    paint.setDither(true);
    paint.setColor(defaultColor);
    paint.setStrokeWidth(strokeWidth);
    paint.setStyle(Paint.Style.STROKE);
    // Stroke style draws only the curve itself; the shadow is offset upward by four stroke widths.
    paint.setShadowLayer(strokeWidth * 4, 0f, -strokeWidth * 4, Color.parseColor("#ffffff"));
  }

  @Override public void onFftData(byte[] fft) {
  }

  @Override public void onWaveformData(byte[] waveform) {
    // The count is fixed at 128 because updatePoints indexes values up to 127.
    byte[] model = ByteUtils.averageSamples(waveform, 128);
    animateLevels(model);
  }

  public final void animateLevels(final byte[] bytes) {
    if (animator != null && animator.isRunning()) {
      animator.cancel();
    }
    animator = ValueAnimator.ofFloat(0f, 1f);
    DecelerateInterpolator interpolator = new DecelerateInterpolator();
    animator.setInterpolator(interpolator);
    animator.setDuration(90);
    animator.addUpdateListener(animation -> {
      float progress = (float) animation.getAnimatedValue();
      for (int i = 0; i < bytes.length; i++) {
        float diff = bytes[i] - levels[i];
        // Falling values move at 0.4 of the rising rate, so the curve sinks more slowly than it
        // climbs.
        if (diff < 0) {
          diff *= 0.4;
        }
        levels[i] += diff * progress;
      }
      // Points are rebuilt on every frame before invalidate, so onDraw always sees the current
      // levels.
      updatePoints(levels);
      invalidate();
    });
    animator.start();
  }

  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawWave(canvas, false);
  }

  @Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    int h = getHeight();
    width = getWidth();
    height = h;
    // A level of 128 fills the full height.
    heightScale = height / 128f;
    // Each of the 128 positions gets width / 128 px, and that step is split into one third and two
    // thirds.
    xStep = width / 128f;
    smallStep = xStep / 3;
    largeStep = xStep - smallStep;
  }

  /**
   * Builds 23 points: (0, 0), then one for each group starting at 6, 12 and so on up to 126, each
   * taking the largest of up to six values at x = xStep * i, and finally (width, 0), so the curve
   * starts and ends at the bottom.
   */
  public final void updatePoints(float[] values) {
    points.clear();
    points.add(new PointF(0, 0));
    for (int i = segmentSize; i < 128; i += segmentSize) {
      float peak = values[i];
      float minor = values[i];
      for (int j = i; j < i + segmentSize && j < 128; j++) {
        if (peak < values[j]) {
          peak = values[j];
        }
        if (minor > values[j]) {
          minor = values[j];
        }
      }
      peak = i % 2 > 0 ? minor : peak;
      points.add(new PointF(xStep * i, peak));
    }
    points.add(new PointF(width, 0));
  }

  /**
   * Each value maps to y = height - value * heightScale; with height 256 the scale is 2, so a
   * value of 64 lands at y 128.
   */
  public final void drawWave(Canvas canvas, boolean inverse) {
    if (points == null || points.size() < 2) {
      return;
    }
    int sign = inverse ? -1 : 1;
    float factor = heightScale * sign;
    path.reset();
    for (int i = 0; i < points.size() - 1; i++) {
      PointF start = points.get(i);
      PointF end = points.get(i + 1);
      float midX = (start.x + end.x) / 2;

      if (i == 0) {
        path.moveTo(start.x, height);
      }
      // Both control points sit at the segment's horizontal midpoint, one at the start height and
      // one at the end height, so the curve leaves and enters each point flat.
      path.cubicTo(midX, height - start.y * factor, midX, height - end.y * factor, end.x, height - end.y * factor);
    }
    canvas.drawPath(path, paint);
  }
}
