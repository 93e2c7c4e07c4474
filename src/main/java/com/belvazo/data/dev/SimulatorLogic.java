package com.belvazo.data.dev;

import android.content.Context;
import android.os.Build;

/**
 * 是否模拟器："1" 是，"0" 否（按系统的 Build 信息判断）
 */
public class SimulatorLogic {
    private static SimulatorLogic sInstance;
    private String mValue;

    private SimulatorLogic() {
    }

    public static synchronized SimulatorLogic getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SimulatorLogic();
        }
        return sInstance;
    }

    public String getValue() {
        if (mValue == null) {
            String fingerprint = String.valueOf(Build.FINGERPRINT).toLowerCase();
            String model = String.valueOf(Build.MODEL).toLowerCase();
            boolean simulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                    || model.contains("emulator") || model.contains("android sdk built for")
                    || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
            mValue = simulator ? "1" : "0";
        }
        return mValue;
    }
}
