/*
 * Keeps one DownloadObject per key in a concurrent map and runs each download on the shared
 * background executor. addDownloads registers and starts new requests, or passes a known key to
 * resumeDownload, which restarts it only when it is FAILED. start marks the object DOWNLOADING
 * before queuing the work, and the worker then sets FINISHED or FAILED from what fetch does. fetch
 * streams the HTTP body to a file and, for the zip type, unpacks it into the save path.
 */
package com.kg.v1.download;

import android.content.Context;

import com.kg.v1.download.bean.DownloadObject;
import com.kg.v1.download.bean.DownloadRequest;
import com.kg.v1.download.status.DownloadState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import video.base.core.util.file.FileUtils;
import video.core.base.util.io.IoUtils;
import yixia.lib.core.util.Logger;
import yixia.lib.core.util.ThreadPoolManager;

/**
 * Downloads files by key (editor resources such as sticker packs): each to its save path, a zip
 * unpacked into it. A download is found again by its id ({@link DownloadObject#buildId}).
 */
public class Downloader {

    private static final String TAG = "Downloader";

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Keyed by the id from buildId, so key "abc" is stored as "dl_abc"; getDownloadObject and
     * resumeDownload both look entries up through it.
     */
    private final Map<String, DownloadObject> downloads = new ConcurrentHashMap<>();

    public DownloadObject getDownloadObject(String key) {
        return downloads.get(DownloadObject.buildId(key));
    }

    /** Starts the requests not yet known; a known one is resumed. */
    public void addDownloads(Context context, List<DownloadRequest> requests, boolean silent, Object callback) {
        for (DownloadRequest request : requests) {
            DownloadObject known = getDownloadObject(request.key);
            if (known != null) {
                // A known key is never added twice: the stored object keeps its own request, so a
                // repeat request with the same key but another url is ignored.
                resumeDownload(known.getId());
            } else {
                DownloadObject download = new DownloadObject(request);
                downloads.put(download.getId(), download);
                start(download);
            }
        }
    }

    /** Starts again a download that failed; one running or finished is left as it is. */
    public void resumeDownload(String id) {
        DownloadObject download = downloads.get(id);
        if (download != null && download.status == DownloadState.FAILED) {
            start(download);
        }
    }

    private void start(final DownloadObject download) {
        // Set before the task is queued, so a resumeDownload arriving while the task waits sees
        // DOWNLOADING, not FAILED, and does not start it a second time.
        download.status = DownloadState.DOWNLOADING;
        ThreadPoolManager.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(download.request);
                    download.status = DownloadState.FINISHED;
                } catch (IOException e) {
                    // Any IOException, including a non-2xx reply or an archive that will not
                    // unpack, leaves the object FAILED so resumeDownload can retry it.
                    Logger.w(TAG, "download " + download.getId() + " failed: " + e);
                    download.status = DownloadState.FAILED;
                }
            }
        });
    }

    private void fetch(DownloadRequest request) throws IOException {
        boolean zip = "zip".equals(request.fileType);
        // For a zip, save path "/x/pack" gives the archive "/x/pack.zip" beside the folder it is
        // unpacked into.
        File target = new File(zip ? request.savePath + ".zip" : request.savePath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Response response = client.newCall(new Request.Builder().url(request.url).build()).execute();
        InputStream in = null;
        OutputStream out = null;
        try {
            // A failed reply is thrown before any file is opened, so no empty target is left; the
            // finally block still closes the response.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("http " + response.code());
            }
            in = response.body().byteStream();
            out = new FileOutputStream(target);
            IoUtils.copy(in, out);
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            response.close();
        }
        // Unpacking runs only after the streams are closed, so the archive is complete on disk; it
        // is deleted only after a successful unzip, and a failed unzip keeps it.
        if (zip) {
            if (!FileUtils.unzip(target.getAbsolutePath(), request.savePath)) {
                throw new IOException("bad zip " + request.url);
            }
            target.delete();
        }
    }
}
