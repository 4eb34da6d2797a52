/*
 * Maps the manufacturer the device reports to one of a few known vendor ROMs, with OTHER for
 * everything else.
 */
package com.renvovia.plugins.PushPlugin;

import android.content.Context;
import android.os.Build;

/**
 * Tells which vendor ROM the device runs, from the manufacturer that the device reports.
 */
public class OSUtils {

    public enum ROM_TYPE {
        MIUI, FLYME, EMUI, OPPO, VIVO, OTHER
    }

    public static ROM_TYPE getRomType(Context context) {
        // Lower-casing lets "HUAWEI" and "Xiaomi" match their cases; a null manufacturer becomes
        // "" and so gives OTHER.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        switch (manufacturer) {
            case "xiaomi":
                return ROM_TYPE.MIUI;
            case "meizu":
                return ROM_TYPE.FLYME;
            case "huawei":
                return ROM_TYPE.EMUI;
            case "oppo":
                return ROM_TYPE.OPPO;
            case "vivo":
                return ROM_TYPE.VIVO;
            default:
                return ROM_TYPE.OTHER;
        }
    }
}
