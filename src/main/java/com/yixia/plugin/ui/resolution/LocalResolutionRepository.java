/*
 * Stores and reads per-device camera preview sizes in the devices_resolution table through
 * ModuleToolsDbHelper. getCachedResolution wraps a single-row query in an Observable that runs on
 * subscription, and saveResolutions writes a list on the RxJava io scheduler without waiting for
 * the writes to finish. One instance is created lazily through the Holder class and shares a
 * single db helper.
 */
package com.yixia.plugin.ui.resolution;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import com.yixia.plugin.tools.api.resolution.data.ResolutionAllResponse;
import com.yixia.plugin.tools.api.resolution.data.ResolutionItem;
import com.yixia.plugin.tools.api.resolution.data.ResolutionResponse;
import com.yixia.plugin.tools.db.ModuleToolsDbHelper;

import java.util.List;
import java.util.concurrent.Callable;

import yixia.lib.core.util.AppContext;

/**
 * 本地分辨率仓库
 * <p>
 * 负责从本地数据库获取和保存分辨率数据
 */
public class LocalResolutionRepository implements ResolutionRepository {

    private ModuleToolsDbHelper dbHelper;

    private LocalResolutionRepository() {
        dbHelper = ModuleToolsDbHelper.getInstance(AppContext.getContext());
    }

    /**
     * 获取LocalResolutionRepository单例实例
     *
     * @return LocalResolutionRepository实例
     */
    public static LocalResolutionRepository getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public Observable<ResolutionAllResponse> fetchResolutions() {
        return null;
    }

    @Override
    public Observable<ResolutionResponse> fetchDeviceResolution(String deviceName) {
        return null;
    }

    @Override
    public Observable<ResolutionItem> getCachedResolution(final String deviceName) {
        // Columns read back, in the order they are joined into the query.
        final String[] columns = {
                "device_name",
                "camera_preview_width",
                "camera_preview_height",
                "support_capture"
        };
        // The database is opened when this method is called, before any subscription.
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Builds SELECT device_name,camera_preview_width,camera_preview_height,support_capture
        // FROM devices_resolution WHERE device_name=?, with the name bound as a query argument
        // rather than placed into the text.
        final String sql = String.format("SELECT %s FROM %s WHERE %s=?", TextUtils.join(",", columns), "devices_resolution", "device_name");
        return Observable
                .fromCallable(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        return queryResolution();
                    }

                    public ResolutionItem queryResolution() throws Exception {
                        ResolutionItem resolution = null;
                        Cursor cursor = db.rawQuery(sql, new String[]{deviceName});
                        try {
                            // 只读取第一条记录，宽或高为0时视为无效
                            if (cursor != null && cursor.moveToNext()) {
                                String devicename = cursor.getString(cursor.getColumnIndexOrThrow("device_name"));
                                int width = cursor.getInt(cursor.getColumnIndexOrThrow("camera_preview_width"));
                                int height = cursor.getInt(cursor.getColumnIndexOrThrow("camera_preview_height"));
                                int supportCapture = cursor.getInt(cursor.getColumnIndexOrThrow("support_capture"));
                                if (width != 0 && height != 0) {
                                    resolution = new ResolutionItem();
                                    resolution.setDeviceName(devicename);
                                    resolution.setWidth(width);
                                    resolution.setHeight(height);
                                    resolution.setSupportCapture(supportCapture);
                                }
                            }
                        } finally {
                            // Closing in finally releases the cursor even when
                            // getColumnIndexOrThrow throws for a missing column.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        // When no usable row is found this is null, and RxJava 2 fromCallable
                        // passes a null result to subscribers as an error rather than as an item.
                        return resolution;
                    }
                });
    }

    @Override
    public void saveResolutions(List<ResolutionItem> pecentage) {
        // A null list fails here on the calling thread, before anything is written.
        com.google.gson.internal.$Gson$Preconditions.checkNotNull(pecentage);
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns at once; each item is inserted later on the io scheduler, one insert per item
        // with no shared transaction.
        Observable
                .fromIterable(pecentage)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        insertResolution((ResolutionItem) o);
                    }

                    public void insertResolution(ResolutionItem resolution) throws Exception {
                        ContentValues values = new ContentValues();
                        values.put("device_name", resolution.getDeviceName());
                        values.put("camera_preview_width", resolution.getWidth());
                        values.put("camera_preview_height", resolution.getHeight());
                        values.put("support_capture", resolution.getSupportCapture());
                        // With CONFLICT_REPLACE, a row that breaks a uniqueness constraint
                        // replaces the existing row instead of failing the insert.
                        db.insertWithOnConflict("devices_resolution", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                });
    }

    /**
     * Holder is initialised on the first getInstance call, which creates the single instance
     * lazily and only once.
     */
    private static final class Holder {
        public static final LocalResolutionRepository INSTANCE = new LocalResolutionRepository();
    }

}
