/*
 * Stacks a seek bar strip along the bottom edge under a full-size overlay that appears only while
 * the user drags. The overlay shows a blurred image, elapsed and total time, and a mirror progress
 * bar. Touches on this view are sorted into a horizontal seek or a vertical drag and forwarded to
 * the seek bar or to an attached YViewPager. Progress arrives through updateProgress, the seek
 * bar's listener redraws the overlay on each change, and releasing the thumb reports the chosen
 * position to a SeekChangeListener.
 */
package com.obvolia.haikuotiankong.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.youngkaaa.yviewpager.YViewPager;

import com.obvolia.haikuotiankong.R;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;
import app.player.SongPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MusicProgress extends FrameLayout {
    public SeekBar seekBar;
    /**
     * Height in pixels of the seek strip at the bottom, read from mp_stripHeight with 200 as the
     * fallback; onTouchEvent also uses it to tell whether a gesture began inside the strip.
     */
    public int height;
    /**
     * Pixels per dp, used to scale padding and margins.
     */
    public int density = SizeUtils.dp2px(1);
    public FrameLayout overlay;
    public ImageView overlayImage;
    public ProgressBar progressBar;
    /**
     * Formats millisecond counts as clock time; the constructor sets its zone to GMT+0 so a count
     * such as 95000 prints as 00:01:35 instead of being shifted by the device's zone.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public TextView timeText;
    /**
     * Total last accepted by updateProgress; the overlay shows it beside the current time.
     */
    public int max;
    /**
     * True between the start and end of a thumb drag; while set, updateProgress leaves the seek
     * bar alone so the user's position is not overwritten.
     */
    public boolean dragging;
    /**
     * Time and position of the last ACTION_DOWN, used to classify the gesture and to detect taps.
     */
    public long downTime;
    public float downX;
    public float downY;
    /**
     * Classification of the current touch: -1 while undecided, 0 once it is a horizontal seek, 1
     * once it is a vertical drag handed to the pager. Each ACTION_DOWN resets it to -1, and a
     * decided mode holds until the next down.
     */
    public int touchMode = -1;
    /**
     * Optional pager that receives vertical drags and taps; every use checks it for null.
     */
    public YViewPager brotherPager;
    public SeekChangeListener seekChangeListener;

    public MusicProgress(@NonNull Context context) {
        this(context, null);
    }


    /**
     * Routes each event by touchMode and returns true to keep the gesture, except where a vertical
     * move or a tap is handed to the pager.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down goes to both the seek bar and the pager so either can take over once
                // the gesture is classified.
                seekBar.dispatchTouchEvent(event);
                if (brotherPager != null) {
                    brotherPager.dispatchTouchEvent(event);
                }
                touchMode = -1;
                downTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Seek mode needs the down inside the bottom strip, more than 70 px of horizontal
                // travel, and more horizontal than vertical travel. For example, with a view
                // height of 1920 and a strip height of 200, a down at y 1800 lies in the strip,
                // and a move 100 px across and 20 px down switches to seek mode; later moves skip
                // these checks.
                if (touchMode == 0
                        || ((downY > getHeight() - height
                        && touchMode == -1
                        && Math.abs(downX - event.getX()) > 70
                        && Math.abs(downX - event.getX()) > Math.abs(downY - event.getY())))
                ) {
                    touchMode = 0;
                    seekBar.dispatchTouchEvent(event);
                } else if (touchMode == 1
                        || (touchMode == -1
                        && Math.abs(downY - event.getY()) > 70
                        && Math.abs(downY - event.getY()) >= Math.abs(downX - event.getX()))) {
                    // Vertical mode needs more than 70 px of vertical travel, at least equal to
                    // the horizontal travel, and may start anywhere in the view.
                    touchMode = 1;
                    if (brotherPager != null) {
                        brotherPager.onTouchEvent(event);
                    }
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release, a decided gesture finishes in the component that took it, so the
                // seek bar sees a matching up and the pager can settle on a page.
                if (touchMode == 1) {
                    //此处处理滚动
                    if (brotherPager != null) {
                        brotherPager.onTouchEvent(event);
                    }
                } else if (touchMode == 0) {
                    seekBar.dispatchTouchEvent(event);
                } else if (touchMode == -1) {
                    // A tap under 500ms that moved less than 50px on both axes goes to the pager.
                    if ((System.currentTimeMillis() - downTime < 500)
                            && Math.abs(downX - event.getX()) < 50
                            && Math.abs(downY - event.getY()) < 50
                    ) {
                        if (brotherPager != null) {
                            brotherPager.dispatchTouchEvent(event);
                        }
                        return false;
                    }
                }
                break;
            default:
        }
        return true;
    }

    /**
     * Loads the image at url through Glide, blurred with radius 50 and sampling 8, and cross-fades
     * it into the overlay background, which shows at 30% alpha behind the time text.
     */
    public void setBgBlur(String url) {
        RequestBuilder<Drawable> request = Glide.with(this).load(url).transform(new BlurTransformation(50, 8));
        request.transition(DrawableTransitionOptions.withCrossFade());
        request.into(overlayImage);
    }

    public MusicProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setBrotherTouch(YViewPager brotherTouch) {
        this.brotherPager = brotherTouch;
    }

    public MusicProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        // The strip height is read before any child is built because it sizes the seek bar, its
        // padding and the gesture strip.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MusicProgress);
        height = (int) a.getDimension(R.styleable.MusicProgress_mp_stripHeight, 200f);
        a.recycle();

        seekBar = new MusicSeekBar(context);
        // Top padding of height minus 2 dp leaves a 2 dp content area at the bottom, so the track
        // is drawn along the lower edge while the bar's view still spans the full strip height.
        seekBar.setPadding(0, height - density * 2, 0, 0);

        seekBar.setBackgroundResource(R.drawable.vertical_seek_bar);
        // Tint lists exist only from API 21, so older devices keep the drawables' own colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            seekBar.setProgressTintList(ColorStateList.valueOf(Color.LTGRAY));
            seekBar.setThumbTintList(ColorStateList.valueOf(Color.LTGRAY));
        }
        seekBar.setThumb(getResources().getDrawable(R.drawable.vertical_thumb));

        // The seek bar is added first so the overlay, added next, draws above it.
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        // The listener uses overlay, timeText and progressBar, which are created further down, so
        // nothing may change the seek bar's progress before the constructor finishes.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both values drop the hours field when it is 00: a progress of 95000 formats as
                // 00:01:35 and shows as 01:35, while 3725000 stays 01:02:05. The text reads
                // current time, a gray bar, then total.
                String time = timeFormat.format(new Date(progress));
                if (time.startsWith("00")) {
                    time = time.substring(3);
                }
                String duration = timeFormat.format(new Date(max));
                if (duration.startsWith("00")) {
                    duration = duration.substring(3);
                }

                timeText.setText(time + "  ");
                timeText.append(Html.fromHtml("<font color='gray'>|</font>"));
                timeText.append("  " + duration);

                // The overlay's bar uses the same max as the seek bar, so its filled fraction
                // matches the thumb.
                progressBar.setMax(max);
                progressBar.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                overlay.setVisibility(VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the release reports a position, so the listener gets one seek per drag
                // rather than every intermediate value.
                dragging = false;
                overlay.setVisibility(GONE);
                if (seekChangeListener != null) {
                    seekChangeListener.onSeekTo(seekBar.getProgress());
                }
            }
        });

        overlay = new FrameLayout(context);
        // An alpha of 0xee makes the overlay nearly opaque black, hiding what lies beneath while
        // dragging.
        overlay.setBackgroundColor(0xee000000);
        overlay.setVisibility(GONE);
        addView(overlay, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        overlayImage = new ImageView(context);
        overlayImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        overlayImage.setAlpha(0.3f);
        overlay.addView(overlayImage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        timeText = new TextView(context);
        LayoutParams frameLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = Gravity.CENTER;
        overlay.addView(timeText, frameLayoutParams);
        timeText.setTextSize(25);
        timeText.setTextColor(0xffffffff);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setBackgroundResource(R.drawable.seek_bar_shadow);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.layout_record_progress));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Bottom margin is taken from SizeUtils.dp2px(150).
        params.setMargins(density * 10, 0, density * 10, SizeUtils.dp2px(150));
        overlay.addView(progressBar, params);

        // The seek bar stays disabled until updateProgress reports a non-zero max; no method of
        // this class sets the container's own enabled state back to true.
        seekBar.setEnabled(false);
        setEnabled(false);

        SongPlayer.getInstance();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * Takes position and total in milliseconds. The enabled state is posted to the seek bar's
     * queue and is applied even during a drag; a max of 0 disables seeking. Max and progress are
     * skipped while dragging, so a report of (30000, 180000) mid-drag changes nothing.
     */
    public void updateProgress(int progress, int max) {
        seekBar.post(() -> {
            seekBar.setEnabled(max != 0);
        });
        if (dragging) {
            return;
        }
        this.max = max;
        seekBar.setMax(max);
        setProgress(progress);
    }

    public void setProgress(int progress) {
        // From API 24 the progress change is animated; on earlier versions the thumb jumps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekBar.setProgress(progress, true);
        } else {
            seekBar.setProgress(progress);
        }
    }

    public void setSeekChangeListener(SeekChangeListener seekChangeListener) {
        this.seekChangeListener = seekChangeListener;
    }

    /**
     * Receives the final thumb position, in the seek bar's units, once for each completed drag.
     */
    public interface SeekChangeListener {
        public void onSeekTo(int position);
    }
}
