package video.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import video.core.PlayerCoreLib;

/**
 * SharedPreferences工具类
 */
public class PlayerPrefs {

    public static final String KEY_TIMEOUT_WIFI_CONNECT = "time_out_wifi_connect";
    public static final String KEY_TIMEOUT_WIFI_READ = "time_out_wifi_read";

    public static final String KEY_TIMEOUT_3G_CONNECT = "time_out_3g_connect";
    public static final String KEY_TIMEOUT_3G_READ = "time_out_3g_read";

    public static final String KEY_LOOPER_DURATION_LIMIT = "looper_duration_limit";

    /**
     * 预加载的文件大小
     */
    public static final String KEY_PRE_FILE_SIZE = "kg_mp4_pre_file_size";

    /**
     * 等待任务的数量
     */
    public static final String KEY_WAIT_TASKS_NUMBER = "kg_mp4_wait_tasks_number";
    /**
     * PlayerCoreLib.enablePreLoad and isPreLoadCellularEnabled read this key, and it defaults to
     * false.
     */
    public static final String KEY_SWITCH_CELLULAR = "kg_mp4_switch_cellular";

    /**
     * 控制插入任务次数
     */
    public static final String KEY_OUTER_ADD_TASK_NUMBER = "kg_mp4_outer_add_task_number";

    /**
     * 是否启动预缓存功能 默认关闭
     */
    public static final String KEY_SWITCH = "kg_mp4_switch";

    /**
     * All keys live in this one private file, shared by every caller of PlayerPrefs.
     */
    private final String preferencesName = "bobo_playcore_sp"; //SharedPreferences文件名
    private SharedPreferences preferences;//SharedPreferences对象
    private SharedPreferences.Editor editor;  //SharedPreferences.Editor对象

    private PlayerPrefs() {
    }

    /**
     * Singleton holder. The instance is created when the holder is first used.
     */
    private static class SingletonHolder {
        /**
         * The holder class is initialised on the first getInstance call, which creates INSTANCE
         * lazily and without a lock.
         */
        static PlayerPrefs INSTANCE = new PlayerPrefs();
    }

    public static PlayerPrefs getInstance() {
        if (SingletonHolder.INSTANCE == null) {
            synchronized (PlayerPrefs.class) {
                if (SingletonHolder.INSTANCE == null) {
                    SingletonHolder.INSTANCE = new PlayerPrefs();
                }
            }
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * 通过ApplicationContext使用SharedPreferences,即
     * 不用每次传入一个context,只需第一次传入就可以，提高点代码的整洁度
     *
     * @return the preferences
     */
    private SharedPreferences getPreferences() {
        // Once found, the preferences are cached. While PlayerCoreLib has no context this returns
        // null and is retried on the next call. Meanwhile every getter returns its default and
        // every write or remove is skipped without notice.
        if (preferences == null) {
            Context context = PlayerCoreLib.getInstance().getAppContext();
            if (context != null) {
                preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            } else {
                if (PlayerLog.isEnabled()) {
                    PlayerLog.error("SP", "请先调用 PlayerCoreLibApp 的初始化方法 !!!");
                }
            }
        }
        return preferences;
    }

    /**
     * Gets the editor.
     *
     * @return the editor
     */
    private SharedPreferences.Editor getEditor() {
        // A single Editor is cached and reused. Each write commits or applies right after its
        // change, so no edit stays pending between calls.
        if (editor == null) {
            SharedPreferences pref = getPreferences();
            if (pref != null) {
                editor = pref.edit();
            }
        }
        return editor;
    }

    /**
     * 获取boolean
     *
     * @param key          key
     * @param defaultvalue 默认值
     * @return 获取的值
     */
    public boolean getBoolean(String key, boolean defaultvalue) {
        final SharedPreferences preferences;
        // A null key or unavailable preferences returns defaultvalue unchanged. getString can
        // therefore return null if null was passed as the default.
        if (key != null && (preferences = getPreferences()) != null) {
            defaultvalue = preferences.getBoolean(key, defaultvalue);
        }
        return defaultvalue;
    }


    /**
     * 获取int
     *
     * @param key          key
     * @param defaultvalue 默认值
     * @return 获取的值
     */
    public int getInt(String key, int defaultvalue) {
        final SharedPreferences preferences;
        if (key != null && (preferences = getPreferences()) != null) {
            defaultvalue = preferences.getInt(key, defaultvalue);
        }
        return defaultvalue;
    }

    /**
     * 获取long
     *
     * @param key          key
     * @param defaultvalue 默认值
     * @return 获取的值
     */
    public long getLong(String key, long defaultvalue) {
        final SharedPreferences preferences;
        if (key != null && (preferences = getPreferences()) != null) {
            defaultvalue = preferences.getLong(key, defaultvalue);
        }
        return defaultvalue;
    }

    /**
     * 获取float
     *
     * @param key          key
     * @param defaultvalue 默认值
     * @return 获取的值
     */
    public float getFloat(String key, float defaultvalue) {
        final SharedPreferences preferences;
        if (key != null && (preferences = getPreferences()) != null) {
            defaultvalue = preferences.getFloat(key, defaultvalue);
        }
        return defaultvalue;
    }

    /**
     * 获取String
     *
     * @param key          key
     * @param defaultvalue 默认值
     * @return 获取的值
     */
    public String getString(String key, String defaultvalue) {
        final SharedPreferences preferences;
        if (key != null && (preferences = getPreferences()) != null) {
            defaultvalue = preferences.getString(key, defaultvalue);
        }
        return defaultvalue;
    }

    /**
     * 清除所有的数据
     */
    public void clear() {
        // This removes every key in the file, including timeouts and preload switches. commit
        // writes synchronously and blocks the calling thread.
        final SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.clear();
            editor.commit();
        }
    }

    /**
     * 异步移除
     *
     * @param key the key
     */
    public void remove(String key) {
        // The one-argument form uses apply, so the change is in memory at once and reaches disk in
        // the background.
        remove(key, false);
    }

    /**
     * remove SharedPreference.
     *
     * @param key        the key
     * @param syncCommit apply 或 commit
     */
    public void remove(String key, boolean syncCommit) {
        if (key != null) {
            SharedPreferences.Editor editor;
            if ((editor = getEditor()) != null) {
                editor.remove(key);
                // commit blocks until the file is written, and its result is ignored here. apply
                // returns at once and writes later.
                if (syncCommit) {
                    editor.commit();
                } else {
                    editor.apply();
                }
            }
        }
    }

    /**
     * save a boolean type value.
     *
     * @param key   key
     * @param value value
     */
    public void saveBoolean(String key, boolean value) {
        // The save methods use commit and block the calling thread. The Async variants use apply
        // instead.
        this.putBoolean(key, value, true);
    }

    /**
     * save a int type value.
     *
     * @param key   key
     * @param value value
     */
    public void saveInt(String key, int value) {
        this.putInt(key, value, true);
    }

    /**
     * save a long type value.
     *
     * @param key   key
     * @param value long value
     */
    public void saveLong(String key, long value) {
        this.putLong(key, value, true);
    }

    /**
     * save a float type value.
     *
     * @param key   key
     * @param value float value
     */
    public void saveFloat(String key, float value) {
        this.putFloat(key, value, true);
    }

    /**
     * save a String type value.
     *
     * @param key   key
     * @param value value
     */
    public void saveString(String key, String value) {
        this.putString(key, value, true);
    }

    /**
     * save a boolean type value.
     *
     * @param key   key
     * @param value value
     */
    public void saveBooleanAsync(String key, boolean value) {
        this.putBoolean(key, value, false);
    }

    /**
     * save a int type value.
     *
     * @param key   key
     * @param value value
     */
    public void saveIntAsync(String key, int value) {
        this.putInt(key, value, false);
    }

    /**
     * save a long type value.
     *
     * @param key   key
     * @param value long value
     */
    public void saveLongAsync(String key, long value) {
        this.putLong(key, value, false);
    }

    /**
     * save a float type value.
     *
     * @param key   key
     * @param value float value
     */
    public void saveFloatAsync(String key, float value) {
        this.putFloat(key, value, false);
    }

    /**
     * save a String type value.
     *
     * @param key   key
     * @param value value
     */
    public void saveStringAsync(String key, String value) {
        this.putString(key, value, false);
    }


    /**
     * save a boolean type value.
     *
     * @param key        key
     * @param value      value
     * @param syncCommit apply or commit
     */
    private void putBoolean(String key, boolean value, boolean syncCommit) {
        // A null key is ignored, and nothing is written.
        if (key != null) {
            SharedPreferences.Editor editor;
            if ((editor = getEditor()) != null) {
                editor.putBoolean(key, value);
                if (syncCommit) {
                    editor.commit();
                } else {
                    editor.apply();
                }
            }
        }
    }

    /**
     * save a int type value.
     *
     * @param key        key
     * @param value      value
     * @param syncCommit apply or commit
     */
    private void putInt(String key, int value, boolean syncCommit) {
        if (key != null) {
            SharedPreferences.Editor editor;
            if ((editor = getEditor()) != null) {
                editor.putInt(key, value);
                if (syncCommit) {
                    editor.commit();
                } else {
                    editor.apply();
                }
            }
        }
    }

    /**
     * Put long.
     *
     * @param key        the key
     * @param value      long value
     * @param syncCommit the apply or commit
     */
    private void putLong(String key, long value, boolean syncCommit) {
        if (key != null) {
            SharedPreferences.Editor editor;
            if ((editor = getEditor()) != null) {
                editor.putLong(key, value);
                if (syncCommit) {
                    editor.commit();
                } else {
                    editor.apply();
                }
            }
        }
    }

    /**
     * Put float.
     *
     * @param key        the key
     * @param value      float value
     * @param syncCommit the apply or commit
     */
    private void putFloat(String key, float value, boolean syncCommit) {
        if (key != null) {
            SharedPreferences.Editor editor;
            if ((editor = getEditor()) != null) {
                editor.putFloat(key, value);
                if (syncCommit) {
                    editor.commit();
                } else {
                    editor.apply();
                }
            }
        }
    }

    /**
     * save a String type value.
     *
     * @param key        key
     * @param value      value
     * @param syncCommit apply or commit
     */
    private void putString(String key, String value, boolean syncCommit) {
        if (key != null) {
            SharedPreferences.Editor editor;
            if ((editor = getEditor()) != null) {
                editor.putString(key, value);
                if (syncCommit) {
                    editor.commit();
                } else {
                    editor.apply();
                }
            }
        }
    }
}
