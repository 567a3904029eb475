/*
 * Static helpers that change draft rows and watch them for changes. removeDraft deletes a row
 * through SqliteDraftStore on its executor. deleteDraft only flips the row's status to DELETED
 * through the content provider, so the row stays in the table but no longer counts in countDrafts.
 * registerObserver keeps one ContentObserver in a static field shared by all callers, and each
 * registration first tries to unregister the previous one. unregisterObserver clears that field.
 */
package com.yixia.plugin.ui.drafts.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.yixia.plugin.tools.db.DbContract;
import yixia.lib.core.util.Logger;

/**
 * 草稿变化监听与草稿状态操作
 */

public class DraftNotifier {

    /**
     * onChange only calls the listener while this field is non-null, and unregisterObserver sets
     * it back to null.
     */
    private static ContentObserver observer = null;

    /**
     * 草稿发生变化的回调
     */
    public interface DraftChangeListener {
        void onDraftsChanged();
    }

    /**
     * 从数据库中删除草稿
     *
     * @param context 上下文
     * @param draft   被删除的草稿
     */
    public static void removeDraft(Context context, Draft draft) {

        String id = draft.id;

        // The row is keyed by id and package name together, so a draft with a package name but no
        // id, or with no package name (next check), is left untouched.
        if (context == null || TextUtils.isEmpty(id)) {
            return;
        }
        String pkgName = draft.packageName;
        if (!TextUtils.isEmpty(pkgName)) {
            // The delete runs later on the store's executor with no callback, so the row may still
            // exist when this method returns, and no content notification is raised.
            SqliteDraftStore.getInstance(context.getApplicationContext()).delete2(id, pkgName, null);
        }
    }

    /**
     * Goes through the ContentResolver instead of SQLite directly, so the provider's update runs
     * and calls notifyChange for observers. The selection matches on id alone, so rows with that
     * id are marked whatever their package name. Any exception from the resolver is logged and
     * swallowed.
     */
    public static void markDeleted(Context context, String id) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("status", Draft.STATUS_DELETED);

        try {
            context.getContentResolver().update(
                    DbContract.DraftUris.appendDraftPath(DraftAuthority.getContentUri(context)),
                    values,
                    "id=?",
                    new String[]{id});
        } catch (Exception e) {
            Logger.e("draft", "Maybe Draft Plugins uninstalled. " + e.getMessage());
        }
    }

    /**
     * 标记草稿为删除状态
     *
     * @param context 上下文
     * @param draft   被删除的草稿
     */
    public static void deleteDraft(Context context, Draft draft) {
        String id = draft.id;

        if (context == null || TextUtils.isEmpty(id)) {
            return;
        }

        markDeleted(context, id);
    }

    /**
     * 获取NEW状态的草稿
     *
     * @param context 上下文
     */
    public static int countDrafts(Context context) {
        // A null context gives 0, the same answer as having no NEW drafts.
        if (context == null) {
            return 0;
        }

        // Runs synchronously on the caller's thread, unlike the store's other operations; a
        // database error inside countByStatus also ends as 0.
        int count = SqliteDraftStore.getInstance(context).countByStatus(Draft.STATUS_NEW);
        Logger.d("draft", "getDraftsCount:" + count);
        return count;
    }

    /**
     * 注册草稿变化监听
     * <pre>
     *     当监听到草稿发生变化的时候会回调{@link DraftChangeListener#onDraftsChanged}
     * </pre>
     *
     * @param context  上下文
     * @param listener 注册的回调
     */
    public static void registerObserver(@NonNull Context context, Handler handler,
                                        final DraftChangeListener listener) {
        // Clears any earlier registration before the static field is overwritten. With a non-null
        // handler the observer's callbacks are posted to that handler's thread; with null they run
        // on the thread that delivers the notification.
        unregisterObserver(context);

        // 注册草稿数据内容监听变化
        observer = new ContentObserver(handler) {

            @Override
            public boolean deliverSelfNotifications() {
                return super.deliverSelfNotifications();
            }

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                if (observer != null) {
                    listener.onDraftsChanged();
                }
            }

            // Only calls super, which on the platform forwards to onChange(boolean), so the
            // listener still fires through this path.
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
            }
        };

        // notifyForDescendants is true, so changes notified on this URI or on any path beneath it
        // trigger onDraftsChanged.
        if (context != null && context.getContentResolver() != null) {
            context.getContentResolver().registerContentObserver(DraftAuthority.getContentUri(context), true, observer);
        }
    }

    /**
     * 反注册草稿变化监听
     *
     * @param context 上下文
     */
    public static void unregisterObserver(@NonNull Context context) {
        if (observer == null || context == null || context.getContentResolver() == null) {
            return;
        }

        context.getContentResolver().unregisterContentObserver(observer);
        // Nulling the field also stops a pending onChange of this observer from reaching the
        // listener.
        observer = null;
    }
}
