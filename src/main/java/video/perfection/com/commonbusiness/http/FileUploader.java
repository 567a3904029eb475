/*
 * Runs one multipart upload inside a Flowable: on subscribe it checks the file, posts a form body
 * whose file part streams from disk and reports progress, then reads the url from the JSON answer.
 * Everything runs synchronously on the subscribing thread, since OkHttp's execute blocks.
 */
package video.perfection.com.commonbusiness.http;

import android.text.TextUtils;

import org.json.JSONObject;
import org.reactivestreams.Publisher;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import video.perfection.com.commonbusiness.http.callback.UploadListener;
import video.perfection.com.commonbusiness.net2.ApiClientFactory;

/**
 * Uploads one file to the API host's "upload/file" as multipart form data (fields "type" and
 * "file"); the url in the answer's data is where the file now lives.
 */
public final class FileUploader {

    /**
     * One client shared by every upload so connections are pooled; the long write and read
     * timeouts leave room for large files on slow links.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private FileUploader() {
    }

    /**
     * Emits the uploaded file's URL when subscribed; the listener hears the start and the bytes
     * sent. A missing file, a refused request or an answer without a URL is an error.
     */
    public static Publisher<String> upload(final String type, final String path, final UploadListener listener) {
        // fromCallable runs nothing until subscription and emits the single returned url, or the
        // thrown exception as the error.
        return Flowable.fromCallable(new java.util.concurrent.Callable<String>() {
            @Override
            public String call() throws Exception {
                File file = new File(path);
                if (!file.isFile()) {
                    throw new IOException("no such file: " + path);
                }
                // onStart comes only after the file check passes, so a missing file ends in an
                // error without the listener hearing a start.
                if (listener != null) {
                    listener.onStart();
                }
                RequestBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("type", type)
                        .addFormDataPart("file", file.getName(), new ProgressBody(file, listener))
                        .build();
                // Adds a slash only when the base lacks one, so "h/v1" and "h/v1/" both become
                // "h/v1/upload/file" before being passed to resolve.
                String base = ApiClientFactory.baseUrl;
                Request request = new Request.Builder()
                        .url(ApiClientFactory.resolve((base.endsWith("/") ? base : base + "/") + "upload/file"))
                        .post(body)
                        .build();
                Response response = CLIENT.newCall(request).execute();
                try {
                    // The body is read once into text so it can go into the error message and also
                    // be parsed.
                    String text = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        throw new IOException("upload refused: " + response.code() + " " + text);
                    }
                    JSONObject answer = new JSONObject(text);
                    JSONObject data = answer.optJSONObject("data");
                    // A missing code reads as -1 and a missing url as an empty string, so both
                    // fall into the no-url error below.
                    String url = answer.optInt("code", -1) == 0 && data != null ? data.optString("url") : null;
                    if (TextUtils.isEmpty(url)) {
                        throw new IOException("upload answered without url");
                    }
                    return url;
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // thrown errors above and a JSON parse failure.
                    response.close();
                }
            }
        });
    }

    /** The file as a request body that reports the bytes written. */
    private static final class ProgressBody extends RequestBody {
        private final File file;
        private final UploadListener listener;

        ProgressBody(File file, UploadListener listener) {
            this.file = file;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Example: a 150 KiB file read in full 64 KiB chunks reports 64, 128 and 150 KiB, with
            // done true only on the last; an empty file reports nothing.
            long total = contentLength();
            long written = 0;
            Source source = Okio.source(file);
            try {
                okio.Buffer buffer = new okio.Buffer();
                long read;
                while ((read = source.read(buffer, 64 * 1024)) != -1) {
                    sink.write(buffer, read);
                    written += read;
                    if (listener != null) {
                        listener.onProgress(written, total, written == total);
                    }
                }
            } finally {
                // Closes the file even when writing to the network fails midway.
                source.close();
            }
        }
    }
}
