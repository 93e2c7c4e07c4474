/*
 * Plays a server-supplied rewarded video in full screen and reports the outcome to the listener
 * held by the SQAdvertise singleton. onCreate loads the video path from the intent and starts a
 * ten-second load timeout. onPrepared cancels that timeout, applies the stored mute setting and
 * starts a once-per-second countdown on the main-thread handler. When playback completes without a
 * timeout, requestVideoFinish posts the intent's ad and role fields to the reward endpoint and
 * shows the result panel. Skip, back and onPause pause the video and stop the countdown; onResume
 * or the dialog's continue button restarts both unless playback has completed.
 */
package com.belvazo.advertise;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.sqnetwork.voly.VolleyError;
import com.belvazo.common.util.LogUtil;
import com.belvazo.data.network.SqHttpCallback;
import com.belvazo.data.network.SqRequest;
import com.belvazo.data.track.SqTrackAction;
import com.belvazo.data.track.SqTrackActionManager;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.views.CommonAlertDialog;
import com.ralrotia.core.INewUrl;
import com.ralrotia.utils.EncryptUtil;
import com.ralrotia.utils.Util;

import java.util.HashMap;

import org.json.JSONObject;

public class FakeAdvertiseActivity extends Activity {

    private static final String LOG_TAG = "ADVERTISE_LOG";

    private VideoView mVideoView;
    private TextView mTvCountdown;
    private TextView mTvSkip;
    private TextView mTvClose;
    private ImageView mIvVolume;
    private LinearLayout mLinearLayout;
    private RelativeLayout mRelativeLayout;
    private ProgressBar mProgressBar;
    private TextView mTvRewardResult;
    private MediaPlayer mMediaPlayer;

    /**
     * Whole seconds of video left, shown in the countdown label and recomputed from the player
     * position on each tick.
     */
    private int leftTime = 0;
    /**
     * Set once the video finishes. From then on a back press closes the activity normally and
     * resumeAdvertise does nothing.
     */
    private boolean playComplete = false;
    /**
     * Both handlers run on the main looper, so their runnables may touch views. The second handler
     * carries only the load timeout, so removing its callbacks never affects the countdown.
     */
    private Handler mHandler;
    private Handler mTimeOutHandler;
    private Runnable mCountdownRunnable;
    /**
     * Key under which MultiSDKUtils stores the mute flag, where true means muted. It is read by
     * updateVolume and updateVolumeIcon and flipped by the volume button.
     */
    private static final String KEY_ADVERTISE_VOLUME = "SP_KEY_ADVERTISE_VOLUME";
    // 视频是否准备完成
    private boolean prepareFinish = false;
    // 视频加载是否超时
    private boolean mTimeout = false;

    /**
     * Schedules a self-repeating one-second tick. Each tick derives the remaining seconds by
     * integer division: for example, duration 30000 ms at position 12500 ms gives 17500/1000 = 17.
     * The tick stops rescheduling once the value reaches 0, so with under a second left the label
     * keeps its last value. The runnable is kept in a field so stopAdvertise can remove it and
     * resumeAdvertise can post it again.
     */
    private void countdown() {
        mCountdownRunnable = new Runnable() {

            public void run() {
                // Skips the tick until onPrepared has stored the player, since resumeAdvertise can
                // post this runnable as well.
                if (mMediaPlayer != null) {
                    leftTime = (mVideoView.getDuration() - mVideoView.getCurrentPosition()) / 1000;
                    if (leftTime > 0) {
                        mTvCountdown.setText("倒计时" + leftTime + "s");
                        mHandler.postDelayed(this, 1000);
                    }
                }
            }
        };
        mHandler.postDelayed(mCountdownRunnable, 1000);
    }

    /**
     * Called from onCompletion. Reads the ad and role fields that SQAdvertise put into the intent,
     * plus pid, gid and uid from MultiSDKUtils, and posts them signed to the reward-completion
     * URL. Success and both failure paths show the result panel and notify the shared listener if
     * one is set.
     */
    private void requestVideoFinish() {
        String pid = MultiSDKUtils.getPID(this);
        String gid = MultiSDKUtils.getGID(this);
        String uid = MultiSDKUtils.getUserid(this);
        String dsid = getIntent().getStringExtra("dsid");
        String drname = getIntent().getStringExtra("drname");
        String dsname = getIntent().getStringExtra("dsname");
        String drid = getIntent().getStringExtra("drid");
        String transid = getIntent().getStringExtra("transid");
        String advertiseAppId = getIntent().getStringExtra("advertiseAppId");
        String advertiseId = getIntent().getStringExtra("advertiseId");

        // 时间戳需要 请求时新生成
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        SqRequest.of(INewUrl.URL_COMPLETE_REWARD)
                .addParam("pid", pid)
                .addParam("gid", gid)
                .addParam("uid", uid)
                .addParam("dsid", dsid)
                .addParam("drname", drname)
                .addParam("dsname", dsname)
                .addParam("drid", drid)
                .addParam("time", time)
                .addParam("codeid", advertiseId)
                .addParam("appid", advertiseAppId)
                .addParam("transid", EncryptUtil.decrypt(transid))  // 这里需要解析 transId 但是原密文还是不变 解析是不保存明文
                .signV3()
                .post(new SqHttpCallback.SimpleSqHttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        mRelativeLayout.setVisibility(View.VISIBLE);
                        mTvRewardResult.setText("已获得奖励");
                        // The listener is whatever the latest showAdReward call stored on the
                        // singleton, and an empty Bundle is passed as the success payload.
                        if (SQAdvertise.getInstance().mResultListener != null) {
                            SQAdvertise.getInstance().mResultListener.onSuccess(new Bundle());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String strDesc, VolleyError exp) {
                        // Both a transport failure and an error state in the server response go
                        // through onError, so tracking, logging, UI and listener handling stay
                        // identical.
                        super.onFailure(errorCode, strDesc, exp);
                        onError(errorCode, strDesc);
                    }

                    @Override
                    public void onResponseStateError(int maStateCode, int errCode, String errMsg, String errBody) {
                        super.onResponseStateError(maStateCode, errCode, errMsg, errBody);
                        onError(errCode, errMsg);
                    }

                    // Records an ADVERTISE_REWARD_FAIL tracking event carrying the code and
                    // message as strings. It then shows the failure text with the code appended in
                    // parentheses, so code 500 shows as the text followed by (500).
                    private void onError(int errCode, String errMsg) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("code", String.valueOf(errCode));
                        map.put("msg", errMsg);
                        SqTrackActionManager.getInstance().trackAction(SqTrackAction.ADVERTISE_REWARD_FAIL, map);

                        LogUtil.i(LOG_TAG, "请求发奖失败 -> " + errCode + " msg " + errMsg);
                        mRelativeLayout.setVisibility(View.VISIBLE);
                        mTvRewardResult.setText("发奖失败(" + errCode + ")");
                        if (SQAdvertise.getInstance().mResultListener != null) {
                            SQAdvertise.getInstance().mResultListener.onFailture(errCode, errMsg);
                        }
                    }
                });
    }

    /**
     * Restarts playback and the countdown tick. Returning early after completion keeps a finished
     * video from replaying on resume or from the dialog.
     */
    private void resumeAdvertise() {
        if (playComplete) {
            return;
        }
        if (mVideoView != null) {
            mVideoView.start();
        }
        // Posted again here because stopAdvertise removed it. The tick re-reads the player
        // position, so the label is correct after the pause.
        mHandler.postDelayed(mCountdownRunnable, 1000);
    }

    /**
     * The negative button continues through resumeAdvertise. The positive button closes the
     * activity without any reward request, because that request is only sent on completion.
     */
    private void showAlertDialog() {
        new CommonAlertDialog.Builder(this)
                .setTitle("暂未获得奖励，是否继续观看视频")
                .setNegativeButton("继续", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resumeAdvertise();
                    }
                })
                .setPositiveButton("放弃", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FakeAdvertiseActivity.this.finish();
                    }
                })
                .show();
    }

    /**
     * Pauses first so the video and the countdown do not keep running behind the dialog.
     */
    private void skipAdvertise() {
        stopAdvertise();
        showAlertDialog();
    }

    private void stopAdvertise() {
        mHandler.removeCallbacks(mCountdownRunnable);
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }


    /**
     * Before completion, back behaves like the skip button and asks for confirmation; after
     * completion it closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (playComplete) {
            super.onBackPressed();
        } else {
            skipAdvertise();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(LOG_TAG, "FakeAdvertiseActivity onCreate");
        // Layout, view and drawable ids are looked up by name at runtime through Util.getIdByName
        // instead of generated resource constants.
        setContentView(Util.getIdByName("sy37_fake_advertise_video", "layout", getPackageName(), this));
        mIvVolume = (ImageView) findViewById(Util.getIdByName("iv_volume", "id", this));
        mVideoView = (VideoView) findViewById(Util.getIdByName("video_view", "id", this));
        mTvCountdown = (TextView) findViewById(Util.getIdByName("tv_countdown", "id", this));
        mTvSkip = (TextView) findViewById(Util.getIdByName("tv_skip", "id", this));
        mTvClose = (TextView) findViewById(Util.getIdByName("tv_close", "id", this));
        mLinearLayout = (LinearLayout) findViewById(Util.getIdByName("ll_content", "id", this));
        mRelativeLayout = (RelativeLayout) findViewById(Util.getIdByName("rl_complete_tips", "id", this));
        mTvRewardResult = (TextView) findViewById(Util.getIdByName("tv_reward_result", "id", this));
        mProgressBar = (ProgressBar) findViewById(Util.getIdByName("progress", "id", this));
        // The icon is set from the stored flag at once. The volume itself can only be applied
        // after onPrepared supplies the MediaPlayer.
        updateVolumeIcon();
        mHandler = new Handler(getMainLooper());
        mTimeOutHandler = new Handler(getMainLooper());

        // If the video is not prepared within 10 * 1000 = 10000 ms, this hides the spinner, shows
        // the timeout message in the result panel and reports failure code 203 to the listener.
        final Runnable timeoutRunnable = new Runnable() {
            public void run() {
                if (!prepareFinish) {
                    mTimeout = true; //请求超时 后续加载 onCompletion 时不发奖
                    mRelativeLayout.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    final String value = "加载广告超时，请稍后再试";
                    mTvRewardResult.setText(value);
                    if (SQAdvertise.getInstance().mResultListener != null) {
                        SQAdvertise.getInstance().mResultListener.onFailture(203, value);
                    }
                }
            }
        };
        // 加载广告的超时 handle 通过 prepareFinish 来判断是否 加载 onPrepared 成功
        mTimeOutHandler.postDelayed(timeoutRunnable, 10 * 1000);

        String videoAddr = getIntent().getStringExtra("addr");
        mVideoView.setVideoPath(videoAddr);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Cancels the pending timeout, so a video that prepares in time never reports the
                // load failure.
                mTimeOutHandler.removeCallbacks(timeoutRunnable);
                mMediaPlayer = mediaPlayer;
                mProgressBar.setVisibility(View.GONE);
                mIvVolume.setVisibility(View.VISIBLE);
                updateVolume();
                // The initial label uses the full duration, so 15000 ms shows 15. The first tick
                // from countdown follows one second later.
                leftTime = mVideoView.getDuration() / 1000;
                mTvCountdown.setText("倒计时" + leftTime + "s");
                mLinearLayout.setVisibility(View.VISIBLE);
                LogUtil.i(LOG_TAG, "视频时长 " + leftTime);
                countdown();
                prepareFinish = true;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (mTimeout) {
                    return;
                }
                mLinearLayout.setVisibility(View.GONE);
                mIvVolume.setVisibility(View.GONE);
                // Set before the reward request so that onBackPressed and resumeAdvertise treat
                // the ad as finished while the call is in flight.
                playComplete = true;
                // 播放结束时 请求结束发放奖励
                requestVideoFinish();
            }
        });

        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FakeAdvertiseActivity.this.finish();
            }
        });
        mTvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipAdvertise();
            }
        });
        mIvVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored mute flag, then refreshes both the icon and the live player
                // volume. updateVolume does nothing before preparation.
                boolean mute = MultiSDKUtils.getBoolean(FakeAdvertiseActivity.this, KEY_ADVERTISE_VOLUME);
                MultiSDKUtils.setBoolean(FakeAdvertiseActivity.this, KEY_ADVERTISE_VOLUME, !mute);
                updateVolumeIcon();
                updateVolume();
            }
        });
        mVideoView.requestFocus();
        mVideoView.start();
    }

    /**
     * Applies mute as volume 0 on both channels and unmute as full volume 1 on both.
     */
    private void updateVolume() {
        if (mMediaPlayer == null) {
            return;
        }
        boolean mute = MultiSDKUtils.getBoolean(FakeAdvertiseActivity.this, KEY_ADVERTISE_VOLUME);
        if (mute) {
            mMediaPlayer.setVolume(0, 0);
        } else {
            mMediaPlayer.setVolume(1, 1);
        }
    }

    private void updateVolumeIcon() {
        boolean mute = MultiSDKUtils.getBoolean(FakeAdvertiseActivity.this, KEY_ADVERTISE_VOLUME);
        if (mute) {
            mIvVolume.setBackgroundResource(Util.getIdByName("sy37_icon_volume_quite", "drawable", this));
        } else {
            mIvVolume.setBackgroundResource(Util.getIdByName("sy37_icon_volume", "drawable", this));
        }
    }

    /**
     * Pausing the activity pauses the video and the countdown. onResume restarts them, and it also
     * runs right after the first onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopAdvertise();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeAdvertise();
    }
}
