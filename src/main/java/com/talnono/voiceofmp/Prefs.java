/*
 * Wraps the app's default SharedPreferences in static read and write helpers that all share one
 * instance created on demand. init must run before any other call, because each helper goes
 * through that instance and its preferences handle; isNull lets callers check this first. Every
 * write uses commit, so it returns only after the change has been stored.
 */
package com.talnono.voiceofmp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs {

    private static Prefs instance;

    private SharedPreferences PREFS;

    private Prefs() {
    }

    /**
     * A second call keeps the same instance and only swaps in the preferences for the new context.
     */
    public static void init(Context context) {
        if(instance==null) instance = new Prefs();
        instance.PREFS = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isNull() {
        return instance==null;
    }

    public static void writeString(String key, String value) {
        SharedPreferences.Editor editor = instance.PREFS.edit();
        editor.putString(key,value);
        editor.commit();
    }

    public static void writeBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = instance.PREFS.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public static void writeInt(String key, int value) {
        SharedPreferences.Editor editor = instance.PREFS.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public static void writeLong(String key, long value) {
        SharedPreferences.Editor editor = instance.PREFS.edit();
        editor.putLong(key,value);
        editor.commit();
    }

    /**
     * A missing key reads back as null, false or zero, so a stored false or zero can't be told
     * apart from an absent key.
     */
    public static String readString(String key) {
        return instance.PREFS.getString(key,null);
    }

    public static boolean readBoolean(String key) {
        return instance.PREFS.getBoolean(key,false);
    }

    public static int readInt(String key) {
        return instance.PREFS.getInt(key,0);
    }

    public static long readLong(String key) {
        return instance.PREFS.getLong(key,0);
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = instance.PREFS.edit();
        editor.remove(key);
        editor.commit();
    }
}
