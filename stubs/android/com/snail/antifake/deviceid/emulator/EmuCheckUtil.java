package com.snail.antifake.deviceid.emulator;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the AntiFake emulator check, which no registry serves: it reads the build's
 * fingerprint, model and hardware for an emulator's marks. Only the members the app calls.
 */
public class EmuCheckUtil {

    public interface CheckEmulatorCallBack {
        void onCheckSuccess(boolean isEmulator);

        void onCheckFaild();
    }

    public static void checkEmulatorFromCache(Context context, CheckEmulatorCallBack callBack) {
        String marks = (Build.FINGERPRINT + " " + Build.MODEL + " " + Build.HARDWARE + " " + Build.PRODUCT).toLowerCase();
        boolean isEmulator = marks.contains("generic") || marks.contains("emulator") || marks.contains("goldfish")
                || marks.contains("ranchu") || marks.contains("sdk_gphone") || marks.contains("robolectric");
        callBack.onCheckSuccess(isEmulator);
    }
}
