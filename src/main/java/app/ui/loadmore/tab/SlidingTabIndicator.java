/*
 * Lays out tab views in a row and draws a coloured indicator under the selected tab, plus border
 * lines. The owner calls setScrollPosition with the current tab and the fraction scrolled toward
 * the next one. onDraw then interpolates the indicator's edges, colour and alpha between those two
 * tabs. Colours come from a custom TabColorizer when one is set, and otherwise from the built-in
 * PaletteColors, which cycles through its array.
 */
package app.ui.loadmore.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.obvolia.haikuotiankong.widget.slidingtab.SlidingTabLayout;

public class SlidingTabIndicator extends LinearLayout {

    /**
     * Starts at 0, so the top line draws nothing until this public field is set.
     */
    public float topBorderHeight;
    public float bottomBorderHeight;
    public float indicatorHeight;
    public final Paint bottomBorderPaint;
    public final Paint indicatorPaint;

    public int selectedPosition;
    /**
     * Sets the fraction of the tab width the indicator covers, centred through margin in onDraw. A
     * value of 1 spans the whole tab, and 0.5 leaves a quarter of the width on each side.
     */
    public float indicatorWidthFactor = 1;
    /**
     * Progress from selectedPosition toward the next tab. onDraw uses it as a 0–1 blend weight for
     * position, colour and alpha.
     */
    public float positionOffset;
    /**
     * When true the indicator is drawn along the top edge instead of the bottom.
     */
    public boolean indicatorOnTop;
    public boolean leftAligned = false;

    public SlidingTabLayout.TabColorizer customColorizer;

    public int bottomBorderColor;
    public final PaletteColors defaultColorizer;

    public SlidingTabIndicator(Context context) {
        this(context, null);
    }

    public SlidingTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default; this turns drawing on.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        context.getTheme()
                .resolveAttribute(android.R.attr.colorForeground, outValue, true);
        // The border defaults to the theme's foreground colour at alpha 0x26, roughly 15% opacity.
        bottomBorderColor = withAlpha(outValue.data, (byte) 0x26);
        defaultColorizer = new PaletteColors();
        // A single default colour, so colorAt returns it for every position.
        defaultColorizer.setColors(0xFF33B5E5);
        // Zero height keeps the bottom border invisible until this field is changed.
        bottomBorderHeight = 0 * density;
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(bottomBorderColor);
        // Converts 3 dp to pixels.
        indicatorHeight = 3 * density;
        indicatorPaint = new Paint();
    }

    public void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        customColorizer = customTabColorizer;
        invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Clearing the custom colorizer makes onDraw fall back to these palette colours.
        customColorizer = null;
        defaultColorizer.setColors(colors);
        invalidate();
    }

    public void setLeftAligned() {
        leftAligned = true;
        // Uses postInvalidate, unlike the other setters, so this one may be called off the UI
        // thread.
        postInvalidate();
    }

    public void setScrollPosition(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    public static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override public void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();

        final SlidingTabLayout.TabColorizer tabColorizer = customColorizer != null ? customColorizer : defaultColorizer;
        if (childCount > 0) {
            // selectedPosition must index an existing child for getChildAt to return a view.
            View selectedTitle = getChildAt(selectedPosition);
            int selectedLeft = selectedTitle.getLeft();
            int selectedRight = selectedTitle.getRight();
            int color = tabColorizer.colorAt(selectedPosition);
            // Interpolates only while moving toward a tab that exists. On the last tab the
            // indicator stays put.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.colorAt(selectedPosition + 1);
                if (color != nextColor) {
                    // The next tab's colour is weighted by the offset, so offset 0.25 keeps three
                    // quarters of the current colour.
                    color = blendColors(nextColor, color, positionOffset);
                }
                View nextTitle = getChildAt(selectedPosition + 1);
                // Edges move linearly. With offset 0.25, a current left of 0 and a next left of
                // 200, the left edge is drawn at 50.
                selectedLeft = (int) (positionOffset * nextTitle.getLeft() + (1.0f - positionOffset) * selectedLeft);
                selectedRight = (int) (positionOffset * nextTitle.getRight() + (1.0f - positionOffset) * selectedRight);
            }
            indicatorPaint.setColor(color);

            // Fades during a swipe. Offset 0.3 gives 76, which flips to 179. Offset 0.6 gives 153,
            // which is kept. Opacity bottoms out near 128 around the midpoint.
            int alpha = (int) (positionOffset * 0xFF);
            if (alpha < 128) {
                alpha = 0xFF - alpha;
            }
            // Must follow setColor, which replaces the paint's alpha with the colour's own alpha.
            indicatorPaint.setAlpha(alpha);

            // A tab 200 px wide with factor 0.5 gives a margin of 50 on each side.
            float margin = (float) (selectedRight - selectedLeft) * (1 - indicatorWidthFactor) / 2;
            if (indicatorOnTop) {
                canvas.drawRect(selectedLeft + margin, 0, selectedRight - margin, indicatorHeight, indicatorPaint);
            } else {
                if (leftAligned) {
                    // Keeps the tab's left edge and removes both margins from the right, so the
                    // shortened indicator starts flush left.
                    canvas.drawRect(selectedLeft, height - indicatorHeight, (selectedRight - margin * 2), height,
                                    indicatorPaint);
                } else {
                    canvas.drawRect(selectedLeft + margin, height - indicatorHeight, selectedRight - margin, height,
                                    indicatorPaint);
                }
            }
        }
        // Borders are drawn after the indicator and paint over it where they overlap. Both border
        // lines share bottomBorderPaint's colour.
        canvas.drawRect(0, height - bottomBorderHeight, getWidth(), height, bottomBorderPaint);
        canvas.drawRect(0, 0, getWidth(), topBorderHeight, bottomBorderPaint);
    }

    /**
     * Mixes each RGB channel linearly, with ratio weighting color1. Red values 200 and 100 at
     * ratio 0.25 give 125. Alpha is dropped, so the result is opaque.
     */
    public static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Changes only the paint and does not invalidate, so the new colour appears on the next
     * redraw.
     */
    public void setBottomBorderColor(int bottomBorderColor) {
        this.bottomBorderColor = bottomBorderColor;
        bottomBorderPaint.setColor(bottomBorderColor);
    }

    /**
     * Cycles colours by position modulo the array length, so with 3 colours position 4 gets the
     * second. At least one colour must be set, or the modulo throws ArithmeticException.
     */
    public static class PaletteColors implements SlidingTabLayout.TabColorizer {

        public int[] colors;

        @Override public final int colorAt(int position) {
            return colors[position % colors.length];
        }

        public void setColors(int... colors) {
            // Keeps the varargs array itself, so later changes to a caller's array show up here.
            this.colors = colors;
        }
    }
}
