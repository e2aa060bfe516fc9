/*
 * Stores and reads small values in private SharedPreferences files. saveObject picks the typed put
 * from the value's runtime class and getObject picks the typed get from the default's class, so a
 * value must be read back with a default of the type it was saved as. Serializable objects go
 * through saveBinary and readBinary as Base64 text, and the log-in strings live in a file of their
 * own. Every write commits synchronously.
 */
package com.ixdavo.ifationcommunity.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences helpers. The forms without a file name, the binary (serialized) values,
 * clear() and remove() use the file FILE_NAME; the others use the named file. getObject returns
 * the stored value of the default value's type (String, Integer, Boolean, Float, Long).
 */
public class SharedPreferencesUtil {

    public static final String FILE_NAME = "share_data";

    /** The log-in's own file: LoginActivity keeps the account's "name" and "pwd" there. */
    private static final String PWD_FILE_NAME = "Login";

    public static void saveObject(Context context, String key, Object object) {
        saveObject(context, FILE_NAME, key, object);
    }

    public static void saveObject(Context context, String fileName, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            editor.remove(key);
        } else {
            // Any other type is kept as its toString text; e.g. a Double 1.5 is saved as "1.5" and
            // reads back only as that String.
            editor.putString(key, object.toString());
        }
        editor.commit();
    }

    public static Object getObject(Context context, String key, Object defaultObject) {
        return getObject(context, FILE_NAME, key, defaultObject);
    }

    public static Object getObject(Context context, String fileName, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            // A key holding another type makes the typed getter throw ClassCastException; e.g. a
            // key saved with an Integer and read with a String default.
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null or unsupported default falls back to a String read whose default is null.
        return sp.getString(key, null);
    }

    /**
     * Stores a Serializable object, serialized and Base64-encoded.
     */
    public static void saveBinary(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The object and every object it reaches must be Serializable; otherwise writeObject
            // throws, the exception is only printed and the old stored value stays.
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            oos.close();
            // Base64 turns the serialized bytes into text SharedPreferences can hold; readBinary
            // decodes with the same flag.
            String value = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            sp.edit().putString(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The object stored by saveBinary, or null when none is stored or it can't be read.
     */
    public static Object readBinary(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String value = sp.getString(key, null);
        if (value == null || value.length() == 0) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(value, Base64.DEFAULT);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only FILE_NAME is touched; keys saved under another file name stay.
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().remove(key).commit();
    }

    /**
     * Empties the file FILE_NAME.
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }

    /**
     * 保存密码/用户名（value 存在 key 下）
     */
    public static void savePwdName(Context context, String value, String key) {
        // PWD_FILE_NAME is separate from FILE_NAME, so clear() leaves the saved log-in fields
        // alone.
        SharedPreferences sp = context.getSharedPreferences(PWD_FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    public static String getPwdName(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PWD_FILE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as an empty string, not null.
        return sp.getString(key, "");
    }
}
