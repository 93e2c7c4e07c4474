package com.belvazo.advertise;

import static com.lorretra.xysdk.XYSDKTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.belvazo.GameStart;
import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.SQResultListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Rewarded video from the game's BelvaZoCore.showAdReward: our own video screen or the channel's ad. */
@RunWith(RobolectricTestRunner.class)
public class AdvertiseTest {
    private final List<String> calls = new ArrayList<String>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = GameStart.start(calls);
    }

    private void showAd(String json) {
        BelvaZoCore.getInstance().showAdReward(activity, json, new SQResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                calls.add("ad ok");
            }

            @Override
            public void onFailture(int code, String msg) {
                calls.add("ad fail " + code + " " + msg);
            }
        }, new SQAdvertise.Callback() {
            @Override
            public void onChannelAdvertise(String transId, String adCodeId) {
                calls.add("channel " + transId + " " + adCodeId);
            }
        });
    }

    private static String ad(String codeId) {
        return "{\"dsid\":\"s1\",\"dsname\":\"一服\",\"drid\":\"r1\",\"drname\":\"勇者\",\"advertise_id\":\"" + codeId + "\"}";
    }

    /** Asks for the video1 ad and opens the video screen the SDK starts. */
    private Activity openVideo() throws Exception {
        showAd(ad("video1"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameStart.BASE + "/files/ad_video.mp4", intent.getStringExtra("addr"));
        return Robolectric.buildActivity(FakeAdvertiseActivity.class, intent).setup().get();
    }

    private static View view(Activity screen, String name) {
        return screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
    }

    private static String text(Activity screen, String name) {
        return ((TextView) view(screen, name)).getText().toString();
    }

    private static void tapDialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog.findViewById(dialog.getContext().getResources().getIdentifier(
                "继续".equals(text) ? "tv_cancel" : "tv_confirm", "id",
                dialog.getContext().getPackageName()));
        assertEquals(text, ((TextView) button).getText().toString());
        button.performClick();
    }

    @Test
    public void watchingTheVideoToTheEndEarnsTheRewardOnce() throws Exception {
        Activity screen = openVideo();
        ShadowVideoView video = shadowOf((VideoView) view(screen, "video_view"));
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(View.VISIBLE, view(screen, "ll_content").getVisibility());
        video.getOnCompletionListener().onCompletion(null);
        waitFor(() -> calls.contains("ad ok"));
        assertEquals("已获得奖励", text(screen, "tv_reward_result"));

        // the same transaction again: the server refuses, the screen shows the code and the game hears it
        video.getOnCompletionListener().onCompletion(null);
        waitFor(() -> calls.contains("ad fail 4001 奖励已发放或交易不存在"));
        assertEquals("发奖失败(4001)", text(screen, "tv_reward_result"));
        waitFor(() -> {
            for (Map<String, String> e : GameStart.server().trackEvents()) {
                if ("advertise_reward_fail".equals(e.get("event")) && "4001".equals(e.get("code"))) return true;
            }
            return false;
        });
        view(screen, "tv_close").performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void skipAsksToContinueOrGiveUpAndNoVideoIn10sFails() throws Exception {
        Activity screen = openVideo();
        shadowOf((VideoView) view(screen, "video_view")).getOnPreparedListener().onPrepared(new MediaPlayer());
        view(screen, "tv_skip").performClick();
        assertEquals("暂未获得奖励，是否继续观看视频", ((TextView) ShadowDialog.getLatestDialog().findViewById(
                screen.getResources().getIdentifier("tv_title", "id", screen.getPackageName()))).getText().toString());
        tapDialogButton("继续");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        tapDialogButton("放弃");
        assertTrue(screen.isFinishing());

        Activity slow = openVideo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("加载广告超时，请稍后再试", text(slow, "tv_reward_result"));
        assertTrue(calls.contains("ad fail 203 加载广告超时，请稍后再试"));
    }

    @Test
    public void channelAdsAndErrors() throws Exception {
        // the transid the server encrypted with the app key reaches the channel decrypted ("ad<n>")
        showAd(ad("channel1"));
        waitFor(() -> calls.stream().anyMatch(c -> c.matches("channel ad\\d+ ch-9001")));
        // a refused ad whose reply carries a channel ad goes to the channel too
        showAd(ad("quota1"));
        waitFor(() -> calls.stream().anyMatch(c -> c.matches("channel ad\\d+ ch-9002")));
        showAd(ad("nope"));
        waitFor(() -> "广告位不存在".equals(ShadowToast.getTextOfLatestToast()));
        showAd("not json");
        assertEquals("参数解析错误", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.contains("ad fail 203 参数解析错误"));
    }
}
