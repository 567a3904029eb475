/*
 * Downloads the bean's downloadUrl into the public Movies directory as shareId.mp4 while showing a
 * progress bar. show starts the chain: the banner service's response body flows into save, which
 * writes it on the io scheduler and emits percentages, and the main thread updates the bar and
 * text. The Disposable kept in download links dismiss to the writer. Disposing cancels the
 * emitter, the copy loop stops and the partial file is removed. Both error and completion show a
 * toast and dismiss.
 */
package video.perfection.com.minemodule.share;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import lab.com.commonview.toast.ToastUtils;
import okhttp3.ResponseBody;
import org.reactivestreams.Publisher;
import video.core.base.util.io.IoUtils;
import video.perfection.com.commonbusiness.model.ShareBean;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.minemodule.R;

/**
 * Saves the shared video ("save to phone", share way 7) into the phone's movies folder, showing
 * the percent done; closing the dialog stops it.
 */
public class DownloadProgressDialog extends Dialog {

    private final ShareBean shareBean;
    private ProgressBar progressBar;
    private TextView progressTxt;
    /**
     * Set by each show call and null until the first one, which dismiss checks.
     */
    private Disposable download;

    private DownloadProgressDialog(Activity activity, ShareBean shareBean) {
        super(activity);
        setOwnerActivity(activity);
        this.shareBean = shareBean;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = View.inflate(activity, R.layout.mine_share_download_dialog, null);
        progressBar = (ProgressBar) content.findViewById(R.id.share_download_progress);
        progressTxt = (TextView) content.findViewById(R.id.share_download_progress_txt);
        setContentView(content);
    }

    @Override
    public void show() {
        super.show();
        // The target is fixed before the chain so the error handler deletes the same file that
        // save wrote into.
        final File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                shareBean.shareId + ".mp4");
        download = ApiServiceManager.getInstance().getBannerService().download(shareBean.downloadUrl)
                .flatMap(new Function<ResponseBody, Publisher<Integer>>() {
                    @Override
                    public Publisher<Integer> apply(ResponseBody body) throws Exception {
                        return save(body, target);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer percent) {
                        progressBar.setProgress(percent);
                        progressTxt.setText(percent + "%");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Removes a partly written file. This is also reached when opening or
                        // writing the file fails in save.
                        target.delete();
                        ToastUtils.makeText(getContext(), R.string.mine_share_download_failed).show();
                        dismiss();
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        ToastUtils.makeText(getContext(), getContext().getString(R.string.mine_share_download_done, target.getPath())).show();
                        dismiss();
                    }
                });
    }

    /**
     * Writes the body to the file, emitting the percent written as it goes.
     */
    private static Flowable<Integer> save(final ResponseBody body, final File target) {
        // LATEST keeps only the newest percent when the main thread falls behind, so progress
        // updates never queue up.
        return Flowable.create(new io.reactivex.FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(io.reactivex.FlowableEmitter<Integer> emitter) throws Exception {
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // contentLength is -1 when the size is unknown. Then no percent is emitted and the
                // bar stays put until completion.
                long total = body.contentLength();
                InputStream in = body.byteStream();
                OutputStream out;
                // If the file cannot be opened, the input is closed here, since the finally below
                // only covers the copy. The exception then reaches the error handler.
                try {
                    out = new FileOutputStream(target);
                } catch (Exception e) {
                    IoUtils.closeQuietly(in);
                    throw e;
                }
                try {
                    byte[] buffer = new byte[8192];
                    long written = 0;
                    int read;
                    // Cancellation is checked once per 8 KB chunk, so a dismiss stops the copy
                    // after at most one more read.
                    while ((read = in.read(buffer)) != -1 && !emitter.isCancelled()) {
                        out.write(buffer, 0, read);
                        written += read;
                        if (total > 0) {
                            // Percent is written*100/total in long arithmetic: 409600 of 819200
                            // bytes gives 50.
                            emitter.onNext((int) (written * 100 / total));
                        }
                    }
                } finally {
                    IoUtils.closeQuietly(out);
                    IoUtils.closeQuietly(in);
                }
                // A cancelled copy leaves no file and sends no completion, since the subscriber is
                // already gone.
                if (emitter.isCancelled()) {
                    target.delete();
                    return;
                }
                emitter.onComplete();
            }
        }, io.reactivex.BackpressureStrategy.LATEST);
    }

    @Override
    public void dismiss() {
        if (download != null) {
            // Disposing before super.dismiss stops the download however the dialog closes: the
            // callbacks above, the back key or a touch outside.
            download.dispose();
        }
        super.dismiss();
    }

    public static class Builder {

        private final Activity activity;
        private ShareBean shareBean;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setShareBean(ShareBean shareBean) {
            this.shareBean = shareBean;
            return this;
        }

        public DownloadProgressDialog build() {
            return new DownloadProgressDialog(activity, shareBean);
        }
    }
}
