/*
 * Runs the score centre screen. It has a title bar that fades in on scroll, a sign-in row of up to
 * seven days, and three task lists (regular, easy and challenge) built from the task list merged
 * with per-task completion status. refresh signs in, checks the invitation code to show or hide
 * easy tasks, and reloads tasks. A successful sign-in posts ReloadScoresEvent, which updates the
 * total. showScoreToast posts ScoreGainedEvent, whose handler runs refresh again. The redeem
 * dialog reaches this fragment through ShowScoreToastEvent. Task loading waits until the app's
 * score config is present.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.activity.WebActivity;
import com.obvolia.haikuotiankong.entity.TaskEntity;
import com.obvolia.haikuotiankong.popup.InvitationPopup;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.lxj.xpopup.core.BasePopupView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import app.event.TitleEvent;
import app.event.ReloadScoresEvent;
import app.event.ScoreGainedEvent;
import app.event.ShowScoreToastEvent;
import app.net.api.BaseCallback;
import app.net.api.ScoresApi;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.Map;

public class ScoresFragment extends BaseFragment {

    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_scores)
    public TextView tvScores;
    @BindView(R.id.fl_title)
    public FrameLayout flTitle;
    @BindView(R.id.v_title_bg)
    public View vTitleBg;
    @BindView(R.id.tv_signin)
    public TextView tvSignin;
    @BindView(R.id.ll_signin)
    public LinearLayout llSignin;
    @BindView(R.id.ll_easy_task_list)
    public LinearLayout llEasyTaskList;
    @BindView(R.id.ll_task_list)
    public LinearLayout llTaskList;
    @BindView(R.id.ll_challenge_task_list)
    public LinearLayout llChallengeTaskList;
    @BindView(R.id.tv_easy_task)
    public TextView tvEasyTask;
    @BindView(R.id.scrollView)
    public NestedScrollView scrollView;

    /**
     * Set in onActivityCreated; loadTasks and showScoreToast inflate with it, so neither may run
     * before that point.
     */
    public LayoutInflater inflater;
    /**
     * Labels for the sign-in day cells; there are seven, which is why the sign-in loop also stops
     * at index 6.
     */
    public String[] chineseNumbers = {"一", "二", "三", "四", "五", "六", "七"};

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_scores;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.iv_back)
    public void backClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clearing the shared config makes the first loadTasks fetch it again instead of reusing
        // an earlier copy.
        App.config = null;
        // The title bar grows by the status bar height so its content sits below the status bar.
        flTitle.getLayoutParams().height += BarUtils.getStatusBarHeight();

        inflater = getLayoutInflater();

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha grows with scroll relative to twice the background height: with a 100 px
                // background, scrolling 100 px gives 0.5 and 200 px gives 1.
                vTitleBg.setAlpha(scrollY / 2f / vTitleBg.getHeight());
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.scores_highlight);
        // Deferred to a later main-loop pass so the spinner shows before the first load starts.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            refresh();
        });
        swipeRefreshLayout.setOnRefreshListener(this::refresh);
    }

    /**
     * Three requests start independently; only the invitation check's completion stops the
     * spinner, so it can stop while sign-in or tasks are still loading.
     */
    public void refresh() {
        loadSignIn();
        RetrofitHttp.getService(ScoresApi.class).checkInvitationCode().enqueue(new BaseCallback<Boolean>() {
            @Override
            public void onComplete() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(Boolean result) {
                // A true result shows both the easy task list and its heading; false hides both.
                llEasyTaskList.setVisibility(result ? View.VISIBLE : View.GONE);
                tvEasyTask.setVisibility(result ? View.VISIBLE : View.GONE);
            }
        });
        loadTasks();
    }


    public final void loadSignIn() {
        // The sign-in reply also carries the streak count and per-day details used to rebuild the
        // row.
        RetrofitHttp.getService(ScoresApi.class).signIn().enqueue(new BaseCallback<Map>() {
            @SuppressLint("NewApi")
            @Override
            public void onSuccess(Map map) {
                // Posted before the null check, so the total score is reloaded even when the reply
                // has no body.
                eventBus.post(new ReloadScoresEvent());
                if (map == null) {
                    return;
                }
                // Clearing first keeps repeated refreshes from stacking duplicate day cells.
                llSignin.removeAllViews();
                tvSignin.setText("已连续签到");
                // The streak count arrives as a Double; a count of 12 yields the text "12天".
                SpannableString spannableString = new SpannableString(((Double) map.get("continuousCount")).intValue() + "天");
                // Both spans cover characters 0 and 1, which for "12天" are the two digits.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.scores_highlight)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//表示前2个字变为150%
                tvSignin.append(spannableString);
                List<Map> details = (List<Map>) map.get("details");
                if (details == null) {
                    return;
                }
                // Stops after seven days or at the end of details, whichever comes first; the
                // index also picks the day label.
                for (int i = 0; i < 7 && i < details.size(); i++) {
                    Map detail = details.get(i);
                    LinearLayout linearLayout = new LinearLayout(getContext());
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setGravity(Gravity.CENTER);
                    linearLayout.setBackgroundResource(R.drawable.bg_signin_day);
                    // Sizes are base values multiplied by App.scale, e.g. a scale of 3 gives
                    // padding 21, 27, 21 and 9.
                    linearLayout.setPadding(App.scale * 7, App.scale * 9, App.scale * 7, App.scale * 3);

                    TextView textView = new TextView(getContext());
                    textView.setBackgroundResource(R.drawable.bg_signin_score);
                    // Below API 23 the themeless getColorStateList is used; from API 23 the
                    // activity theme is passed.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        textView.setTextColor(getResources().getColorStateList(R.color.scores_signin_score_text));
                    } else {
                        textView.setTextColor(getResources().getColorStateList(R.color.scores_signin_score_text,getActivity().getTheme()));
                    }
                    textView.getPaint().setFakeBoldText(true);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(10f);
                    textView.setText((int) ((double) detail.get("score")) + "");
                    // The score badge is a square of 23 scaled units.
                    linearLayout.addView(textView, App.scale * 23, App.scale * 23);

                    textView = new TextView(getContext());
                    textView.setTextSize(10);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        textView.setTextColor(getResources().getColorStateList(R.color.scores_signin_day_text));
                    } else {
                        textView.setTextColor(getResources().getColorStateList(R.color.scores_signin_day_text,getActivity().getTheme()));
                    }
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(0, App.scale * 10, 0, 0);
                    textView.setText(chineseNumbers[i]);
                    linearLayout.addView(textView);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(App.scale * 3, App.scale * 3, App.scale * 3, App.scale * 3);
                    llSignin.addView(linearLayout, layoutParams);

                    // Signed days get the selected state on their cell; other days keep the
                    // default state.
                    if ((boolean) detail.get("signIn")) {
                        linearLayout.setSelected(true);
                    }
                }
            }
        });
    }

    @OnClick(R.id.detail_button)
    public void detailClick() {
        PlayerBarActivity.startWithoutHistory(getContext(), ScoresDetailFragment.class, null);
    }

    public final void loadTasks() {
        // the config is not loaded yet: try again once it arrives
        if (App.config == null) {
            App.instance.loadScoresConfig(message -> {
                loadTasks();
                return true;
            });
            return;
        }
        // The task list is fetched first, then the status map; views are built only in the inner
        // callback, where both are available.
        RetrofitHttp.getService(ScoresApi.class).getTaskList().enqueue(new BaseCallback<List<TaskEntity>>() {
            @Override
            public void onSuccess(List<TaskEntity> list) {
                RetrofitHttp.getService(ScoresApi.class).getTaskCompleteStatus().enqueue(new BaseCallback<Map>() {
                    @Override
                    public void onSuccess(Map map) {
                        // All three lists are cleared only once both replies have arrived, so the
                        // old rows stay visible while loading.
                        llTaskList.removeAllViews();
                        llEasyTaskList.removeAllViews();
                        llChallengeTaskList.removeAllViews();
                        for (int i = 0; i < list.size(); i++) {
                            TaskEntity item = list.get(i);

                            // Status is keyed by task id; a task without an entry keeps its own
                            // count and isCollect.
                            Map data = (Map) map.get(item.id);
                            if (data != null) {
                                item.count = ((Double) data.get("count")).intValue();
                                Double isCollect = (Double) data.get("isCollect");
                                if (isCollect != null) {
                                    // A positive isCollect means the reward was already claimed;
                                    // an absent value leaves the flag unchanged.
                                    item.isCollect = isCollect > 0;
                                }
                            }

                            // The sign-in task still gets its status merged above but gets no row,
                            // since the sign-in row covers it.
                            if ("sign_in".equals(item.type)) {
                                continue;
                            }

                            // The icon is looked up by name, e.g. task id 3 resolves to ic_task_3.
                            item.iconResource = ResourceUtils.getDrawableIdByName("ic_task_" + item.id);
                            ViewGroup v = (ViewGroup) inflater.inflate(R.layout.item_task, null);
                            TextView tvDo = v.findViewById(R.id.tvDo);
                            TextView taskName = v.findViewById(R.id.task_name_text);
                            taskName.setText(item.taskName);
                            ImageView icon = v.findViewById(R.id.task_icon_image);
                            icon.setImageResource(item.iconResource);
                            TextView taskDesc = v.findViewById(R.id.task_desc_text);
                            taskDesc.setText(item.taskDesc);
                            TextView score = v.findViewById(R.id.task_score_text);
                            // The reward shown is limitCount times score, e.g. 3 × 10 shows "+30";
                            // zero or less hides the label.
                            int limitScore = item.limitCount * item.score;
                            if (limitScore > 0) {
                                score.setText("+" + limitScore);
                            } else {
                                score.setVisibility(View.GONE);
                            }
                            // Tasks are routed by type: hard to the challenge list, easy to the
                            // easy list, all others to the regular list. Only the regular ones get
                            // the progress text and button states below.
                            if ("hard".equals(item.type)) {
                                llChallengeTaskList.addView(v);
                            }else if ("easy".equals(item.type)) {
                                llEasyTaskList.addView(v);
                            } else {
                                llTaskList.addView(v);
                                // The description is a format string filled with count, limit and
                                // the comment word limit; the span then highlights its fourth
                                // character.
                                taskDesc.setText(String.format(item.taskDesc, item.count + "", item.limitCount + "", App.config.score_comment_words_limit + ""));
                                SpannableString spannableString = new SpannableString(taskDesc.getText());
                                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.scores_highlight)), 3, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                taskDesc.setText(spannableString);

                                if (item.id.equals("3")) {
                                    // Online-time task: the target is limitCount ×
                                    // score_online_base_time, e.g. 2 × 30 = 60, so a count of 75
                                    // shows the completed label and 50 the in-progress label.
                                    if (item.limitCount * App.config.score_online_base_time <= item.count) {
                                        tvDo.setText("已完成");
                                    } else {
                                        tvDo.setText("获取中");
                                    }
                                    // The button is disabled here in both states, so this task
                                    // never takes a tap.
                                    tvDo.setEnabled(false);
                                    taskDesc.setText(String.format(item.taskDesc, item.count + "", (item.limitCount * App.config.score_online_base_time) + "", App.config.score_comment_words_limit + ""));
                                    spannableString = new SpannableString(taskDesc.getText());
                                    // The highlight starts at index 3 and spans the digits of
                                    // count, e.g. count 75 covers indices 3 and 4.
                                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.scores_highlight)),
                                            3,
                                            (item.count + "").length() + 3,
                                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    taskDesc.setText(spannableString);
                                } else if (item.canCollectScores()) {
                                    if (item.isCollect) {
                                        tvDo.setText("已完成");
                                        tvDo.setEnabled(false);
                                    } else {
                                        tvDo.setEnabled(true);
                                        tvDo.setText("领取");
                                        tvDo.setOnClickListener(view -> collectTaskScore(item.id));
                                    }
                                } else {
                                    tvDo.setText("去完成");
                                    // Unfinished tasks open the recommendation screen and post the
                                    // task name as a TitleEvent.
                                    tvDo.setOnClickListener(view -> {
                                        HotRecommendFragment.startWithBar(getContext());
                                        eventBus.post(new TitleEvent(item.taskName));
                                    });
                                }
                            }

                            // Tasks 2 and 7 get their own label and action in whichever list they
                            // land. The later setOnClickListener replaces any listener set in the
                            // branch above.
                            if (item.id.equals("2")) {
                                tvDo.setText("去邀请");
                                tvDo.setOnClickListener(view -> {
                                    XPopup.Builder builder = new XPopup.Builder(getContext());
                                    builder.moveUpToKeyboard(false);
                                    BasePopupView popupView = new InvitationPopup(getContext());
                                    builder.asCustom(popupView);
                                    popupView.show();
                                    eventBus.post(new TitleEvent(item.taskName));
                                });
                            }

                            if (item.id.equals("7")) {
                                tvDo.setText("去填写");
                                tvDo.setOnClickListener(view -> {
                                    // Opens the redeem dialog and posts the task name as a
                                    // TitleEvent, like the other task buttons.
                                    showRedeemDialog(getContext());
                                    eventBus.post(new TitleEvent(item.taskName));
                                });
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tasks are reloaded on every resume, so status changed on other screens shows up when the
        // user returns.
        loadTasks();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Subscribe
    public void onEvent(ReloadScoresEvent event) {
        RetrofitHttp.getService(ScoresApi.class).getUserScore().enqueue(new BaseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                if (map == null) {
                    return;
                }
                tvScores.setText(((Double) map.get("totalScore")).intValue() + "");
            }
        });
    }

    @Subscribe
    public void onEvent(ScoreGainedEvent event) {
        // Every score toast posts this event, so claiming or redeeming a reward reloads the whole
        // screen.
        refresh();
    }

    @Subscribe
    public void onEvent(ShowScoreToastEvent event) {
        showScoreToast(event.score);
    }

    @OnClick(R.id.tv_goto_shop)
    public void tvGotoShop() {
        WebActivity.start(getContext(), "http://shop.example/app/login", true);
    }

    public final void collectTaskScore(String taskId) {
        RetrofitHttp.getService(ScoresApi.class).collectTaskScore(taskId).enqueue(new BaseCallback<Integer>(true) {
            @Override
            public void onSuccess(Integer integer) {
                // The server returns the points gained, and they are shown in the score toast.
                showScoreToast(integer);
            }
        });
    }

    /**
     * Shows the gained points in a custom centred toast, then posts ScoreGainedEvent so the screen
     * reloads.
     */
    public final void showScoreToast(int score) {
        View view = inflater.inflate(R.layout.toast_score, null);
        TextView tvScores = view.findViewById(R.id.tvScores);
        tvScores.setText(score + "");

        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(view);
        eventBus.post(new ScoreGainedEvent());
    }

    /**
     * Static and context-based, so it can be opened without a fragment instance. Being
     * non-cancelable, only the close, submit and skip buttons can close it. The transparent window
     * background leaves only the layout's own shape visible.
     */
    public static void showRedeemDialog(Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).setView(R.layout.dialog_redeem_code).setCancelable(false).create();
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();

        // The views are looked up after show, once the dialog's content view exists.
        alertDialog.findViewById(R.id.ivClose).setOnClickListener(view -> alertDialog.dismiss());

        alertDialog.findViewById(R.id.redeem_submit_button).setOnClickListener(view -> {
            String text = ((EditText)alertDialog.findViewById(R.id.etRedeemCode)).getText().toString();
            // Submit sends 1 with the typed code; the dialog closes only on success, so a failed
            // code leaves it open for another try.
            RetrofitHttp.getService(ScoresApi.class).redeemInvitationCode(1, text).enqueue(new BaseCallback<Integer>(true) {
                @Override
                public void onSuccess(Integer score) {
                    alertDialog.dismiss();
                    // Posted on the default bus, so the fragment shows its score toast through
                    // onEvent(ShowScoreToastEvent).
                    EventBus.getDefault().post(new ShowScoreToastEvent(score));
                }
            });
        });

        alertDialog.findViewById(R.id.redeem_skip_button).setOnClickListener(view -> {
            // Skip sends 0 with empty text and closes the dialog at once, without waiting for the
            // reply.
            RetrofitHttp.getService(ScoresApi.class).redeemInvitationCode(0, "").enqueue(new BaseCallback<Integer>() {
                @Override
                public void onSuccess(Integer score) {
                }
            });
            alertDialog.dismiss();
        });
    }

}
