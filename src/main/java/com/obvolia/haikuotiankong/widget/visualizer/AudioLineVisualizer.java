/*
 * Draws FFT data as vertical line segments mirrored around the horizontal center of the view.
 * onFftData turns the first pointCount bytes of a frame into inverted magnitudes and hands them to
 * animateLevels. animateLevels eases the shared levels array toward them over 90 ms and
 * invalidates on each update, and drawLines turns levels into a point array for Canvas.drawLines.
 * onLayout supplies scale, pointSpacing, pointCount and the optional gradient shader. Waveform
 * frames are ignored.
 */
package com.obvolia.haikuotiankong.widget.visualizer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obvolia.haikuotiankong.R;

import com.blankj.utilcode.util.SizeUtils;
import app.main.common.widget.visualizer.VisualizerDataListener;

public class AudioLineVisualizer extends View implements VisualizerDataListener {

  /**
   * 绘制柱状图时，数值的放大系数
   */
  public float scale;
  /**
   * 绘制频谱时，相邻两个频点之间的间隔
   */
  public float pointSpacing;
  /**
   * 绘制频谱时，频点的宽度
   */
  public float strokeWidth;
  /**
   * 频点的数量
   */
  public int pointCount = 128;
  /**
   * 频谱图中相邻线条的间隔
   */
  public float pointGap;
  /**
   * 是否绘制阴影
   */
  public boolean shadowEnabled;
  /**
   * 线条的颜色
   */
  public int lineColor;
  /**
   * 频谱的数值
   */
  public float[] levels = new float[pointCount];
  //1dp的像素值
  public int oneDp = SizeUtils.dp2px(1.0F);
  /**
   * 频谱图画笔
   */
  public Paint paint;
  /**
   * 是否使用渐变色
   */
  public int gradientEndColor;
  /**
   * Start color of the gradient; it is used only when gradientEndColor is non-zero, as checked in
   * onLayout.
   */
  public int gradientStartColor;
  //下落动画
  public ValueAnimator animator;

  /**
   * 视图的宽度
   */
  public int width;
  /**
   * 视图的高度
   */
  public int height;

  public AudioLineVisualizer(Context context) {
    this(context, null);
  }

  public AudioLineVisualizer(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The defaults give a 1dp gap between lines and a 1.5dp stroke, based on oneDp, which is set by
   * its field initializer before this body runs.
   */
  public AudioLineVisualizer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Shares the AudioBarVisualizer styleable, so the same attributes apply here.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioBarVisualizer);
    pointGap = typedArray.getDimension(R.styleable.AudioBarVisualizer_abv_divider, oneDp);
    strokeWidth = typedArray.getDimension(R.styleable.AudioBarVisualizer_abv_lineWidth, oneDp * 1.5f);
    shadowEnabled = typedArray.getBoolean(R.styleable.AudioBarVisualizer_abv_shadow, false);
    // The line color, the paint's default black when the layout sets none; a gradient shader set
    // in onLayout draws over it.
    lineColor = typedArray.getColor(R.styleable.AudioBarVisualizer_abv_color, Color.BLACK);
    gradientEndColor = typedArray.getColor(R.styleable.AudioBarVisualizer_abv_tailColor, 0);
    gradientStartColor = typedArray.getColor(R.styleable.AudioBarVisualizer_abv_colorStart, 0);

    typedArray.recycle();
    initPaint();
  }

  public final void initPaint() {
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setDither(true);
    paint.setColor(lineColor);
    paint.setStrokeWidth(strokeWidth);
    paint.setStyle(Paint.Style.FILL);
    // Round caps extend each segment by half the stroke width at both ends.
    paint.setStrokeCap(Paint.Cap.ROUND);

    if (shadowEnabled) {
      // The shadow is blurred by 4dp and shifted 4dp upward.
      paint.setShadowLayer(oneDp * 4, 0f, -oneDp * 4, Color.parseColor("#ffffff"));
    }
  }

  @Override public void onFftData(byte[] fft) {
    byte[] model = new byte[pointCount];
    for (int i = 0; i < model.length; i++) {
      // Math.abs works on an int, so -128 gives 128, and the cast back to byte wraps that to -128;
      // the check below turns it into 127, which yields a model value of 1.
      byte data = (byte) Math.abs(fft[i]);
      if (data < 0) {
        data = 127;
      }
      // Magnitudes become 128 minus magnitude, held to 127 so a zero bin gives 127 and the largest
      // gives 1; fft must hold at least pointCount entries.
      model[i] = (byte) Math.min(128 - data, 127);
    }
    // Only the first pointCount levels are updated; entries beyond it keep their previous values
    // and are still drawn.
    animateLevels(model);
  }

  @Override public void onWaveformData(byte[] waveform) {
  }

  public final void animateLevels(final byte[] bytes) {
    // Cancelling stops the previous listener, so only one animation writes levels at a time.
    if (animator != null && animator.isRunning()) {
      animator.cancel();
    }
    animator = ValueAnimator.ofFloat(0f, 1f);
    animator.setDuration(90);
    // Unlike the bar view, no interpolator is set here, so the animator's default easing applies,
    // and rises and falls move at the same rate.
    animator.addUpdateListener(animation -> {
      float progress = (float) animation.getAnimatedValue();
      for (int i = 0; i < bytes.length; i++) {
        float diff = bytes[i] - levels[i];
        // The step compounds across updates because it is taken from the already-moved level each
        // time.
        levels[i] += diff * progress;
      }
      invalidate();
    });

    animator.start();
  }

  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawLines(canvas);
  }

  @Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    int h = getHeight();
    width = getWidth();
    height = h;
    // With height 300 the scale is 2, so a level of 50 draws a segment from 100 px below the
    // center to 100 px above it.
    scale = (height / 150f);
    pointSpacing = pointGap + strokeWidth;
    // pointCount is recomputed here, so FFT frames after layout use the width-based count, at
    // most the 128 entries levels keeps.
    pointCount = Math.min((int) (width / pointSpacing) + 1, levels.length);
    if (gradientEndColor != 0) {
      // The gradient spans from the center to the bottom, and MIRROR repeats it in reverse above
      // the center.
      LinearGradient linearGradient =
          new LinearGradient(0, h * 0.5f, 0, h, gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR);
      paint.setShader(linearGradient);
    }
  }

  public final void drawLines(Canvas canvas) {
    // Moving the origin to the vertical center lets each segment be written as +y and -y around
    // it.
    canvas.translate(0, height / 2);
    if (levels == null) {
      return;
    }
    // Four floats per level give drawLines one separate segment each: a vertical line at x =
    // pointSpacing * i, symmetric about the center, twice level * scale long.
    float[] pts = new float[levels.length * 4];
    for (int i = 0; i < levels.length; i++) {
      pts[i * 4] = pointSpacing * i;
      pts[i * 4 + 1] = levels[i] * scale;
      pts[i * 4 + 2] = pointSpacing * i;
      pts[i * 4 + 3] = -levels[i] * scale;
    }
    canvas.drawLines(pts, paint);
  }
}
