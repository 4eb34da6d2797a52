/*
 * Small helpers over a Context that read a manifest meta-data value, a raw resource as text or a
 * string resource by name, and that store the push binding flag. When the item is missing, each
 * read returns a fallback (null, "" or the name) instead of throwing.
 */
package com.renvovia.plugins.PushPlugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    /**
     * Returns the application's meta-data value of that name as text, or null when it is absent.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Meta-data values keep their manifest type, so a number such as 123 comes back as the
            // text "123".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns the UTF-8 text of a raw resource, or "" when id is 0 or the resource can't be read.
     */
    public static String getRawResStr(Context context, int id) {
        if (id == 0) {
            return "";
        }
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read gives -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps multi-byte characters whole even when they straddle
            // two 4096-byte reads.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Returns the app's string resource of that name; when there is none, the name itself.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier gives 0 when there is no such string, so "push_title" with no string of
        // that name returns "push_title".
        return id == 0 ? name : context.getString(id);
    }

    /**
     * Keeps whether the device is bound to a push service, under "bind_flag" in the default
     * shared preferences.
     */
    public static void setBind(Context context, boolean bind) {
        // commit writes synchronously, so the flag is stored by the time setBind returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("bind_flag", bind).commit();
    }
}
