/*
 * A title-editing dialog: show(activity, title, listener) opens it with the given text and the
 * caret at its end. OK passes the trimmed text and the field's gravity to the listener and closes
 * the dialog, unless the text is blank, in which case a toast shows and the dialog stays open.
 * Cancel just closes it.
 */
package com.lab.ugcmodule.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lab.ugcmodule.R;

import lab.com.commonview.toast.ToastUtils;

/**
 * Edits the video's title: shows the current one, and on confirm hands the new one to the
 * listener. An empty title is not taken.
 */
public class TitleEditDialog extends Dialog implements View.OnClickListener {

    private EditText input;
    private TitleEditListener listener;

    public TitleEditDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ugc_title_edit_dialog);
        input = (EditText) findViewById(R.id.ugc_title_edit_input);
        findViewById(R.id.ugc_title_edit_ok).setOnClickListener(this);
        findViewById(R.id.ugc_title_edit_cancel).setOnClickListener(this);
    }

    /**
     * The listener is stored before the activity check, so it is replaced even when nothing is
     * shown; a null or finishing activity skips showing.
     */
    public void show(Activity activity, CharSequence title, TitleEditListener listener) {
        this.listener = listener;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // show() must come first: the first call runs onCreate, which is where input is found, so
        // calling setText before it would hit a null field.
        show();
        input.setText(title);
        input.setSelection(input.getText().length());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ugc_title_edit_ok) {
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtils.makeText(getContext(), R.string.ugc_title_empty).show();
                return;
            }
            if (listener != null) {
                listener.setVideoTitle(text, input.getGravity());
            }
        }
        dismiss();
    }

    public interface TitleEditListener {
        void setVideoTitle(@NonNull String text, int textAlign);
    }
}
