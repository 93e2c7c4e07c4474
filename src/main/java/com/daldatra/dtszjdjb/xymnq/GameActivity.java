package com.daldatra.dtszjdjb.xymnq;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvazo.advertise.SQAdvertise;
import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.SQActivity;
import com.belvazo.msdk.api.SQResultListener;
import com.lorretra.xysdk.XYSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Example game: the start of the program. It initialises the SDK through BelvaZoCore and offers the game's
 * calls as buttons; the last callback the game received is shown at the bottom.
 */
public class GameActivity extends SQActivity {
    /** Every callback the game received, in order. */
    public static final List<String> callbacks = new ArrayList<String>();
    private TextView lastCallback;
    /** The role's current level; each Level up reports the next one. */
    private int level = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton(layout, "Login", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvaZoCore.getInstance().login(GameActivity.this, listener("login"));
            }
        });
        addButton(layout, "Pay", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderId = "order-" + System.currentTimeMillis();
                BelvaZoCore.getInstance().pay(GameActivity.this, orderId, "gems", "60 gems", "1", "S1", "r1",
                        "Hero", 1, 6f, 10, orderId, listener("pay"));
            }
        });
        addButton(layout, "User center", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XYSDK.showUserView(GameActivity.this);
            }
        });
        addButton(layout, "Switch account", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvaZoCore.getInstance().changeAccount(GameActivity.this, listener("changeAccount"));
            }
        });
        addButton(layout, "Logout", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvaZoCore.getInstance().logout(GameActivity.this, listener("logout"));
            }
        });
        addButton(layout, "Create role", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvaZoCore.getInstance().creatRoleInfo(role("1"));
            }
        });
        addButton(layout, "Role report", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvaZoCore.getInstance().submitRoleInfo(role(String.valueOf(level)));
            }
        });
        addButton(layout, "Level up", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvaZoCore.getInstance().upgradeRoleInfo(role(String.valueOf(++level)));
            }
        });
        addButton(layout, "Comment", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvaZoCore.getInstance().showComment(GameActivity.this, "Great game", listener("comment"));
            }
        });
        // the ad id the player types (the stand-in seeds video1, channel1 and quota1)
        final EditText adId = new EditText(this);
        adId.setHint("advertise_id");
        adId.setText("video1");
        layout.addView(adId);
        addButton(layout, "Rewarded ad", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String json = "{\"dsid\":\"1\",\"dsname\":\"S1\",\"drid\":\"r1\",\"drname\":\"Hero\",\"advertise_id\":\""
                        + adId.getText() + "\"}";
                BelvaZoCore.getInstance().showAdReward(GameActivity.this, json, listener("adReward"),
                        new SQAdvertise.Callback() {
                            @Override
                            public void onChannelAdvertise(String transId, String adCodeId) {
                                show("adReward onChannelAdvertise transId=" + transId + " adCodeId=" + adCodeId);
                            }
                        });
            }
        });
        addButton(layout, "Exit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvaZoCore.getInstance().showExitDailog(GameActivity.this, listener("exit"));
            }
        });
        lastCallback = new TextView(this);
        lastCallback.setText("Last callback: none");
        layout.addView(lastCallback);
        setContentView(layout);

        BelvaZoCore.getInstance().init(this, "6501", listener("init"));
        BelvaZoCore.getInstance().setSwitchAccountListener(listener("switchAccount"));
        BelvaZoCore.getInstance().setBackToGameLoginListener(listener("backToLogin"));
    }

    private HashMap<String, String> role(String level) {
        HashMap<String, String> role = new HashMap<String, String>();
        role.put("serverId", "1");
        role.put("serverName", "S1");
        role.put("roleName", "Hero");
        role.put("roleId", "r1");
        role.put("roleLevel", level);
        role.put("partyName", "");
        role.put("roleCTime", String.valueOf(System.currentTimeMillis() / 1000));
        return role;
    }

    private void addButton(LinearLayout layout, String text, View.OnClickListener onClick) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(onClick);
        layout.addView(button);
    }

    private SQResultListener listener(final String call) {
        return new SQResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                StringBuilder text = new StringBuilder(call).append(" onSuccess");
                for (String key : bundle.keySet()) {
                    text.append(' ').append(key).append('=').append(bundle.get(key));
                }
                show(text.toString());
            }

            @Override
            public void onFailture(int code, String msg) {
                show(call + " onFailture " + code + " " + msg);
            }
        };
    }

    private void show(String text) {
        callbacks.add(text);
        Log.i("GameActivity", text);
        lastCallback.setText("Last callback: " + text);
    }
}
