/*
 * Wraps one private SharedPreferences file behind a lazily created singleton. It offers typed
 * getters with fixed defaults ("" for strings, 0 for numbers, false for booleans) and setters that
 * each commit a single key at once. Keys come from the public constants or, for username, phone,
 * name and bio, from literal strings. ConnectionService reads CURRENT_PORT through this class as
 * its listening port.
 */
package minor.subham.com.pccontrol.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {


    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PrefManager sInstance = null;
    private int PRIVATE_MODE = Context.MODE_PRIVATE;
    private SharedPreferences pref;
    // Shared preferences file name
    private static final String PREF_NAME = "STASH_PREF";


    public static String ENROLLMENT = "enrollment";
    public static String ENROLLMENT_TEMP = "enrollment_temp";
    public static String TIME_TABLE_FEEDBACK = "time_table_feedback";
    public static String RUN_COUNT = "run_count";
    public static String YEAR = "year";
    public static String TIME_TABLE = "time_table";

    public static String TIME_TABLE_FIRST_YEAR = "time_table_first_year";
    public static String PASSWORD = "Password101117";
    public static String BATCH = "batch";
    public static String BATCH_FIRST = "batch_first";
    public static String DOB = "dob";
    public static String INSTITUTE = "institute";
    public static String CURRENT_SEMESTER = "CURRENT_SEMESTER";
    public static String WEBKIOSK_URL = "webkiosk_url";
    public static final String IS_FIRST_TIME = "is_first_time";
    public static final String SEEN_NEW_CONNECT = "seen_new_connect";
    public static final String PREVIOUS_PARSED_STRING = "previous_parsed_string";
    public static final String FCM_TOKEN = "fcm_token";
    public static final String NEED_CYBER = "need_cyber";
    public static final String ADDED_DOB = "added_dob";
    public static final String IS_SEEN_HOME = "is_seen_home";
    public static final String LAST_MILLIS_ATTENDANCE_UPDATE = "last_millis_attendance_update";
    public static final String LAST_TIME_SEEN_AD_PLACMENET = "last_time_seen_ad_placmenet";
    /**
     * Stored as a string; ConnectionService parses it with Integer.parseInt before binding.
     */
    public static final String CURRENT_PORT = "current_port";
    public static final String MAIL_RELAY_URL = "mail_relay_url";



    private PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    /**
     * Double-checked locking builds the instance once; only the Context from the first call is
     * used, and later contexts are ignored.
     */
    public static PrefManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PrefManager.class) {
                if (sInstance == null) {
                    sInstance = new PrefManager(context);
                }
            }
        }
        return sInstance;
    }
    public String getString(String KEY) {

        // A missing key yields "", so callers cannot tell it apart from a stored empty string.
        return pref.getString(KEY, "");
    }

    public String getString(String KEY, String defaultValue) {

        return pref.getString(KEY, defaultValue);
    }

    public int getInt(String KEY) {

        // Default 0 is indistinguishable from a stored 0; getLong and getBoolean behave the same
        // way with 0 and false.
        return pref.getInt(KEY, 0);
    }

    public long getLong(String KEY) {

        return pref.getLong(KEY, 0);
    }

    public boolean getBoolean(String KEY) {

        return pref.getBoolean(KEY, false);
    }

    public void setString(String key, String val) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, val);
        // commit writes synchronously on the calling thread, and its success flag is discarded;
        // each setter opens its own editor, so separate calls are never batched.
        editor.commit();
    }

    public void setInt(String key, int val) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    public void setLong(String key, long val) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, val);
        editor.commit();
    }

    public void setBoolean(String key, boolean val) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, val);
        editor.commit();
    }

    public String getUsername() {
        // Uses the literal key "getUsername" rather than a constant; the other profile accessors
        // follow the same pattern.
        return pref.getString("getUsername", "");
    }

    public void setUsername(String name) {
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("getUsername", name);
        edit.commit();
    }

    public String getPhone() {
        return pref.getString("getPhone", "");
    }

    public void setPhone(String phone) {
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("getPhone", phone);
        edit.commit();
    }


    public String getName() {
        return pref.getString("getName", "");
    }

    public void setName(String name) {
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("getName", name);
        edit.commit();
    }

    public String getBio() {
        return pref.getString("getBio", "");
    }

    public void setBio(String bio) {
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("getBio", bio);
        edit.commit();
    }


}
