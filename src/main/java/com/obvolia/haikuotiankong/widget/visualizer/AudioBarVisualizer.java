/*
 * Draws incoming waveform data as vertical bars that rise from the bottom edge of the view.
 * onWaveformData averages each frame down to barCount bytes with ByteUtils.averageSamples and
 * passes them to animateLevels. animateLevels runs a 90 ms animation that eases the shared levels
 * array toward the new values and invalidates on every update, and onDraw reads levels to draw the
 * bars. onLayout sets scale, barStep, barCount and the gradient shader, so until the first layout
 * scale and barStep are 0. FFT frames are ignored.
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
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.obvolia.haikuotiankong.R;

import com.blankj.utilcode.util.SizeUtils;
import app.util.ByteUtils;
import app.main.common.widget.visualizer.VisualizerDataListener;

public class AudioBarVisualizer extends View implements VisualizerDataListener {

  /**
   * 绘制柱状图时，数值的放大系数
   */
  public float scale;
  /**
   * 绘制频谱时，相邻两个频点之间的间隔
   */
  public float barStep;
  /**
   * 绘制频谱时，频点的宽度
   */
  public float barWidth;
  /**
   * 频点的数量
   */
  public int barCount = 128;
  /**
   * 频谱图中相邻线条的间隔
   */
  public float barOffset;
  /**
   * 是否绘制阴影
   */
  public boolean shadowEnabled;
  /**
   * 频谱的数值
   */
  public float[] levels = new float[barCount];
  /**
   * 线条的宽度
   */
  public int strokeWidth = SizeUtils.dp2px(1.0F);
  /**
   * 频谱图画笔
   */
  public Paint paint;
  /**
   * 当前动画进度，从 0 ~ 1
   */
  public float progress = 1f;
  /**
   * 画笔的颜色
   */
  public int barColor;
  /**
   * 是否使用渐变色
   */
  public int gradientEndColor;
  /**
   * Top color of the vertical gradient; it takes effect only when gradientEndColor is non-zero,
   * which is the test onLayout applies before building the shader.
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

  public AudioBarVisualizer(Context context) {
    this(context, null);
  }

  public AudioBarVisualizer(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Field initializers have already run by this point, so strokeWidth holds 1dp and the defaults
   * work out to a 1dp gap and a 2dp bar width; both gradient colors default to 0, meaning no
   * gradient.
   */
  public AudioBarVisualizer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioBarVisualizer);
    barOffset = typedArray.getDimension(R.styleable.AudioBarVisualizer_abv_divider, strokeWidth);
    barWidth = typedArray.getDimension(R.styleable.AudioBarVisualizer_abv_lineWidth, strokeWidth * 2);
    shadowEnabled = typedArray.getBoolean(R.styleable.AudioBarVisualizer_abv_shadow, false);
    barColor = typedArray.getColor(R.styleable.AudioBarVisualizer_abv_color, Color.parseColor("#ffffff"));
    gradientEndColor = typedArray.getColor(R.styleable.AudioBarVisualizer_abv_tailColor, 0);
    gradientStartColor = typedArray.getColor(R.styleable.AudioBarVisualizer_abv_colorStart, 0);

    typedArray.recycle();
    // Must come after the attributes are read, because initPaint reads barColor and shadowEnabled.
    initPaint();
  }

  public final void initPaint() {
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setDither(true);
    paint.setColor(barColor);
    paint.setStrokeWidth(strokeWidth);
    paint.setStyle(Paint.Style.FILL);

    if (shadowEnabled) {
      // The shadow is blurred by four stroke widths and shifted the same distance upward, so it
      // glows above the bars.
      paint.setShadowLayer(strokeWidth * 4, 0f, -strokeWidth * 4, Color.parseColor("#ffffff"));
    }
  }

  @Override public void onFftData(byte[] fft) {
  }

  @Override public void onWaveformData(byte[] waveform) {
    // barCount is 128 until the first layout and the width-based count after it, so the number of
    // averaged values changes once the view is measured.
    byte[] model = ByteUtils.averageSamples(waveform, barCount);
    animateLevels(model);
  }

  public final void animateLevels(final byte[] bytes) {
    // Cancelling first keeps a single update listener writing levels at a time; the new animation
    // starts from wherever the cancelled one left the levels.
    if (animator != null && animator.isRunning()) {
      animator.cancel();
    }
    animator = ValueAnimator.ofFloat(0f, 1f);
    DecelerateInterpolator interpolator = new DecelerateInterpolator();
    animator.setInterpolator(interpolator);
    animator.setDuration(90);
    animator.addUpdateListener(animation -> {
      progress = (float) animation.getAnimatedValue();
      for (int i = 0; i < bytes.length; i++) {
        // Each update moves a level by a share of the distance still remaining, so the motion
        // compounds: level 0 toward 100 at progress 0.5 becomes 50, then progress 0.8 adds 0.8 of
        // the remaining 50 to reach 90.
        float diff = bytes[i] - levels[i];
        if (diff < 0) {
          // Falling values move at 0.4 of that rate, so bars drop slower than they rise: level 100
          // toward 0 at progress 0.5 only falls to 80.
          diff *= 0.4;
        }
        levels[i] += diff * progress;
      }
      invalidate();
    });

    animator.start();
  }

  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawBars(canvas, false);
  }

  @Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    int h = getHeight();
    width = getWidth();
    height = h;
    // A level of 110 spans the full height; with height 220 the scale is 2, so a level of 50 draws
    // 100 px plus the barOffset base.
    scale = (height / 110f);
    barStep = barOffset + barWidth;
    // Count covers the width plus one partial bar; e.g. width 300 with step 3 gives 101. levels
    // keeps its original length of 128, so the count goes no higher.
    barCount = Math.min((int) (width / barStep) + 1, levels.length);
    // The gradient runs vertically from 60% of the height down to the bottom, and CLAMP fills the
    // area above that with the start color; while it is set, it replaces the paint color.
    if (gradientEndColor != 0) {
      LinearGradient linearGradient =
          new LinearGradient(0, h * 0.6f, 0, h, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
      paint.setShader(linearGradient);
    }
  }

  /**
   * Draws one rectangle per entry of levels, from its computed top down to the bottom edge, with
   * bar i at x = barStep * i, so each barWidth-wide bar is followed by a barOffset gap.
   */
  public final void drawBars(Canvas canvas, boolean inverse) {
    int sign = inverse ? -1 : 1;
    if (levels == null) {
      return;
    }

    for (int i = 0; i < levels.length; i++) {
      float barHeight = levels[i] * scale;
      // Adding barOffset makes a zero level still show a stub of that height.
      barHeight += barOffset;
      float top = height - barHeight * sign;
      float left = barStep * i;
      float right = left + barWidth;
      canvas.drawRect(left, top, right, height, paint);
    }
  }
}
