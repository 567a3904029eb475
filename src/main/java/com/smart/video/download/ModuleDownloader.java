/*
 * Downloads files identified by a key on a pool of two threads and reports each outcome through a
 * DownloadCallback. download records the key in a synchronized list and refuses a repeat request
 * while that key is in flight. The task removes the key in a finally block before notifying, so a
 * callback may start the same key again. Each task makes up to three attempts: it checks network
 * and free space, prepares the directory, streams the HTTP body to savePath and verifies the file.
 * All tasks share one lazily built OkHttp client.
 */
package com.smart.video.download;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;

import yixia.lib.core.util.AppContext;
import com.kg.v1.device.DeviceInfo;
import video.network.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import video.base.core.util.file.FileUtils;
import video.core.base.util.io.IoUtils;
import yixia.lib.core.util.Logger;
import com.kg.v1.download.storage.StorageUtils;

/**
 * 模块下载器
 */
public class ModuleDownloader {

    private static final String TAG = "ModuleDownloader";

    /**
     * getChecksum never returns this value; a raw checksum equal to it is shifted to -2.
     */
    private static final long UNREADABLE_CHECKSUM = -1;
    /**
     * Used for both the connect and the read timeout of the shared client.
     */
    private static final long TIMEOUT_LONG_MS = 15000;
    public static final int TIMEOUT_MS = 15000;
    /**
     * 9 * 1024 * 1024 = 9437184 bytes, checked against the app files directory before each attempt
     * and again after a failed one.
     */
    public static final int MIN_FREE_SPACE = 1024 * 1024 * 9;//9M,储存空间最小可用值
    private OkHttpClient client;
    /**
     * Keys of tasks that are queued or running; it is touched by calling threads and pool threads
     * alike, hence the synchronized wrapper.
     */
    private List<String> downloadingKeys;
    private ExecutorService executor;

    public ModuleDownloader() {
        downloadingKeys = Collections.synchronizedList(new ArrayList<String>());
        // Two worker threads, so at most two downloads run at once; further tasks wait in the
        // pool's queue.
        executor = Executors.newFixedThreadPool(2);
    }

    /**
     * True from the moment download accepts a key until its task finishes, including the time it
     * waits in the queue.
     */
    public boolean isDownloading(@NonNull String key) {
        return downloadingKeys != null && downloadingKeys.contains(key);
    }

    /**
     * If the key is already present, the request is only logged and the new callback is never
     * called. Otherwise the key is recorded before the task is submitted.
     */
    public void download(@NonNull String key, @NonNull String downloadUrl, @NonNull String md5, @NonNull String savePath, @NonNull DownloadCallback callback) {
        if (!downloadingKeys.contains(key)) {
            downloadingKeys.add(key);
            if (Logger.isDebug()) {
                Logger.e(TAG, key + " execute download");
            }

            // Wraps the caller's callback together with the key, so the task's notifyComplete and
            // notifyError calls reach the caller's onComplete and onError with this key as the
            // name.
            callback = new DownloadCallback(key, callback) {
                @Override
                public void onError(String name, int errorCode, String filePath, String errorMsg) {
                    delegate.onError(name, errorCode, filePath, errorMsg);
                }

                @Override
                public void onComplete(String name, String filePath) {
                    delegate.onComplete(name, filePath);
                }
            };

            executor.submit(new DownloadTask(key, downloadUrl, md5, savePath, callback));
        } else {
            if (Logger.isDebug()) {
                Logger.e(TAG, key + "is downloading!!!");
            }
        }
    }

    private class DownloadTask implements Runnable {
        /**
         * Total attempts, including ones cut short because directory preparation failed.
         */
        private static final int MAX_RETRY = 3;
        private String key;
        private String url;
        private String md5;
        private String savePath;
        private DownloadCallback callback;

        public DownloadTask(String key, String url, String md5, String savePath, DownloadCallback callback) {
            this.key = key;
            this.url = url;
            this.md5 = md5;
            this.savePath = savePath;
            this.callback = callback;
        }

        /**
         * Codes left for the callback: 1 success, -1000 no network, -1002 less than MIN_FREE_SPACE
         * free, -1007 directory or file not created, -1006 verification failed, -1001 exception
         * while downloading or verifying, -2000 any other throwable. No network or low space ends
         * the loop at once; other failures retry.
         */
        @Override
        public void run() {
            int errorCode = 1;
            String errorMsg = "";
            boolean res = false;
            int retry = 0;
            try {
                while (retry < MAX_RETRY) {
                    if (Logger.isDebug()) {
                        Logger.d(TAG, "savePath = " + savePath);
                    }
                    // The count goes up before any check, so an attempt that fails in prepareDir
                    // still uses one of the three tries.
                    retry++;
                    // 没有网络
                    if (!NetworkUtils.isConnected(AppContext.getContext())) {
                        Logger.e(TAG, "net is err " + "!isNetworkAvailable");
                        errorCode = -1000;
                        errorMsg = "net is disconnect!!";
                        break;
                    } else {
                        // 检测剩余落盘空间
                        if (StorageUtils.getAvailableSize(AppContext.getContext().getFilesDir().getAbsolutePath()) < MIN_FREE_SPACE) {
                            errorCode = -1002;
                            errorMsg = "sd is full!!";
                            break;
                        } else {
                            if (!prepareDir()) {
                                errorCode = -1007;
                                errorMsg = "io err!!";
                                Logger.e(TAG, "makeDirExist===");
                                // Skips the retry delay and goes straight to the next attempt.
                                continue;
                            }
                            try {
                                // downloaded is false for a non-200 response, but the file is
                                // verified anyway; res becomes true only when both the transfer
                                // and the verification succeed.
                                boolean downloaded = downloadFile(url, savePath);
                                try {
                                    if (!verifyFile(savePath)) {
                                        res = false;
                                        errorCode = -1006;
                                        errorMsg = "valid file err";
                                    } else {
                                        res = downloaded;
                                        errorCode = 1;
                                        errorMsg = "";
                                    }
                                } catch (Throwable e) {
                                    // verifyFile catches its own errors in the checksum path, so
                                    // this catch covers throws from FileChecker.isValid; res then
                                    // follows downloaded while the code becomes -1001.
                                    res = downloaded;
                                    errorCode = -1001;
                                    errorMsg = "net io err";
                                }
                            } catch (Throwable e) {
                                errorCode = -1001;
                                errorMsg = "net io err";
                            }

                            if (!res) {//失败
                                Logger.e(TAG, "download err:" + retry);

                                //md5校验失败时不检查空间和网络，直接重试
                                if (errorCode != -1006) {
                                    //出错后先判断空间大小和网络，如果不具备“再次下载”的条件就直接退出
                                    if (StorageUtils.getAvailableSize(AppContext.getContext().getFilesDir().getAbsolutePath()) < MIN_FREE_SPACE) {
                                        // These codes overwrite the download error, so the
                                        // callback reports the condition that stopped the retries.
                                        errorCode = -1002;
                                        errorMsg = "sd is full!!";
                                        break;
                                    }
                                    if (!NetworkUtils.isConnected(AppContext.getContext())) {
                                        errorCode = -1000;
                                        errorMsg = "net is disconnect!!";
                                        break;
                                    }
                                }

                                try {
                                    // The delay grows with the attempt number: 10 ms after the
                                    // first failure, 20 ms after the second and 30 ms after the
                                    // third, which then ends the loop.
                                    Thread.sleep(10 * retry);
                                } catch (InterruptedException e) {
                                }
                            } else {//成功
                                if (Logger.isDebug()) {
                                    Logger.e(TAG, "download success: " + key);
                                }
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                errorCode = -2000;
                errorMsg = "unknow err";
            } finally {
                // Runs even when the loop throws, so the key is released before any callback
                // fires.
                if (downloadingKeys != null && downloadingKeys.contains(key)) {
                    downloadingKeys.remove(key);
                }
            }

            // After three failed attempts the code and message left by the last attempt are
            // reported.
            if (res) {
                if (callback != null) {
                    callback.notifyComplete(savePath);
                }
            } else {
                if (callback != null) {
                    callback.notifyError(savePath, errorCode, errorMsg);
                }
            }
        }


        /**
         * With md5 given, the checksum from getChecksum is turned into a decimal string and
         * compared exactly. It matches only when md5 holds that decimal number, for example "-2"
         * for a file whose raw checksum was -1, and any throwable gives false. A null or empty md5
         * falls back to FileChecker.isValid.
         */
        private boolean verifyFile(String savePath) {
            boolean res = false;
            if (!TextUtils.isEmpty(md5)) {
                try {
                    File downloadedFile = new File(savePath);
                    long checksum = getChecksum(downloadedFile);
                    res = TextUtils.equals(md5, String.valueOf(checksum));
                } catch (Throwable e) {
                }
            } else {
                res = FileChecker.isValid(new File(savePath));
            }
            return res;
        }

        /**
         * Creates the parent directory if it is absent, or passes an existing one to
         * FileUtils.cleanDir, then makes sure savePath exists as a file. Returns false if mkdirs
         * fails or anything throws; a savePath without a parent makes new File(null) throw, which
         * also yields false.
         */
        private boolean prepareDir() {
            boolean res = false;
            try {
                File file = new File(savePath);
                File dir = new File(file.getParent());
                if (dir.exists()) {
                    FileUtils.cleanDir(dir, false);
                } else if (!dir.mkdirs()) {
                    return res;
                }
                if (!file.exists()) {
                    res = file.createNewFile();
                } else {
                    res = true;
                }
            } catch (Throwable e) {
            }
            return res;
        }
    }


    /**
     * Built on first use and then reused; the method is synchronized, so both pool threads get the
     * same instance. Proxy.NO_PROXY makes requests bypass any system proxy.
     */
    public synchronized OkHttpClient getClient() {
        if (client != null) {
            return client;
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_LONG_MS, TimeUnit.MILLISECONDS);
        builder.readTimeout(TIMEOUT_LONG_MS, TimeUnit.MILLISECONDS);
        builder.proxy(Proxy.NO_PROXY);
        client = builder.build();
        return client;
    }


    /**
     * Returns true only for status 200 after the whole body has been copied. A null response or
     * body, or any other status, returns false without writing anything. Any exception is rethrown
     * as a new Exception carrying only e.toString(), and all three streams are closed in every
     * case.
     */
    private boolean downloadFile(String url, String saveFile) throws Exception {
        BufferedInputStream bis = null;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        boolean res = false;

        try {
            Request.Builder builder = new Request.Builder().url(url);
            builder.header("Connection", "Keep-Alive");
            builder.header("User-Agent", DeviceInfo.getUserAgent(AppContext.getContext()));
            builder.tag(url);
            // FORCE_NETWORK bypasses OkHttp's cache, so every attempt fetches from the server.
            builder.cacheControl(CacheControl.FORCE_NETWORK);
            Request request = builder.build();
            Response response = getClient().newCall(request).execute();

            if (response == null) {
                Logger.e(TAG, "response == null");
                return res;
            }

            okhttp3.ResponseBody responseBody = response.body();
            if (responseBody == null) {
                Logger.e(TAG, "responseBody == null");
                return res;
            }

            inputStream = responseBody.byteStream();

            int statusCode = response.code();
            if (statusCode == 200) {
                bis = new BufferedInputStream(inputStream);
                // append=false truncates whatever prepareDir or an earlier attempt left at
                // savePath.
                fos = new FileOutputStream(saveFile, false);
                byte[] bytes = new byte[1024 * 64];
                int length = 0;
                while ((length = bis.read(bytes)) != -1) {
                    fos.write(bytes, 0, length);
                }
                fos.flush();
                res = true;
            }
        } catch (Exception e) {
            throw new Exception(e.toString());
        } finally {
            IoUtils.closeQuietly(bis);
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(fos);
        }
        return res;
    }


    /**
     * Example: a raw FileChecker checksum of -1 comes back as -2, and every other value is
     * returned unchanged.
     */
    public static long getChecksum(File file) throws IOException {
        long checksum = FileChecker.checksum(file);
        if (checksum == UNREADABLE_CHECKSUM) {
            checksum -= 1;
        }
        return checksum;
    }

    /**
     * Used in two roles: the caller's subclass implements onError and onComplete, and download
     * wraps it in a subclass that holds it as delegate. The notify methods forward to the delegate
     * with this object's key, and do nothing when delegate is null, as after the one-argument
     * constructor.
     */
    public static abstract class DownloadCallback {

        protected DownloadCallback delegate;

        protected String key;

        public DownloadCallback(String key) {
            this.key = key;
        }

        public DownloadCallback(String key, DownloadCallback callback) {
            this.key = key;
            this.delegate = callback;
        }

        public void notifyError(String path, int errorCode, String errorMessage) {
            if (delegate != null) {
                delegate.onError(key, errorCode, path, errorMessage);
            }
        }

        public void notifyComplete(String path) {
            if (delegate != null) {
                delegate.onComplete(key, path);
            }
        }

        /**
         * Through the notify methods, key is the key given to the wrapping callback, not one the
         * delegate was built with.
         */
        public abstract void onError(String key, int errorCode, String path, String errorMessage);

        public abstract void onComplete(String key, String path);

    }


}
