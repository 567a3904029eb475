package video.perfection.com.commonbusiness.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bit.yk.R;

/**
 * A full-screen progress window of a job done in two steps (making a video, then uploading it):
 * a title and a tip per step, the progress of the current step and a close button. The host
 * activity implements ProgressDialogListener: the window asks it to start the first step and
 * tells it when the user closes the window.
 */
public class FullScreenProgressWindow extends DialogFragment implements View.OnClickListener {

    private static final int MAX_PROGRESS = 100;

    private String[] titles = new String[2];
    private String[] tips = new String[2];
    private String[] closeTexts = new String[2];
    private int step;
    private int progress;
    private TextView titleTxt;
    private TextView tipTxt;
    private TextView progressTxt;
    private TextView closeTxt;
    private ProgressBar progressBar;
    private ProgressDialogListener listener;
    private boolean started;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ProgressDialogListener) {
            listener = (ProgressDialogListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_full_screen_progress, container, false);
        titleTxt = (TextView) root.findViewById(R.id.common_progress_title);
        tipTxt = (TextView) root.findViewById(R.id.common_progress_tip);
        progressTxt = (TextView) root.findViewById(R.id.common_progress_percent);
        progressBar = (ProgressBar) root.findViewById(R.id.common_progress_bar);
        closeTxt = (TextView) root.findViewById(R.id.common_progress_close);
        closeTxt.setOnClickListener(this);
        showStep();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            if (listener != null) {
                listener.generateVideo();
            }
        }
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onProgressDialogCancel();
        }
    }

    /**
     * The step shown: 0 the first, 1 the second.
     */
    public int getStep() {
        return step;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        showStep();
    }

    /**
     * Goes on to the next step with its progress at 0; false, with nothing changed, when the
     * current step is the last.
     */
    public boolean nextStep() {
        if (step >= titles.length - 1) {
            return false;
        }
        step++;
        progress = 0;
        showStep();
        return true;
    }

    private void showStep() {
        if (titleTxt == null) {
            return;
        }
        titleTxt.setText(titles[step]);
        tipTxt.setText(tips[step]);
        closeTxt.setText(TextUtils.isEmpty(closeTexts[step]) ? getString(R.string.common_dialog_cancel) : closeTexts[step]);
        progressBar.setProgress(progress);
        progressTxt.setText(progress + "%");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public interface ProgressDialogListener {
        /**
         * The window is shown: start the first step.
         */
        void generateVideo();

        /**
         * The user closed the window during the step getStep() tells.
         */
        void onProgressDialogCancel();

        /** The video under the window is to play from its start again. */
        void onPlaybackReset();
    }

    public static class Builder {
        private final FullScreenProgressWindow window = new FullScreenProgressWindow();

        public Builder setStepTitles(String first, String second) {
            window.titles = new String[]{first, second};
            return this;
        }

        public Builder setStepTips(String first, String second) {
            window.tips = new String[]{first, second};
            return this;
        }

        /**
         * Texts of the close button in each step; null keeps the default.
         */
        public Builder setCloseTexts(String first, String second) {
            window.closeTexts = new String[]{first, second};
            return this;
        }

        public FullScreenProgressWindow build() {
            return window;
        }
    }
}
