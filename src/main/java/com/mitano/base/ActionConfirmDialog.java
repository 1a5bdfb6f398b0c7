/*
 * Builds a titled dialog with two labelled buttons: the constructor only stores the three texts,
 * onCreate puts them on the dialog_action_confirm views, and each tap dismisses the dialog and
 * then calls toCancel or toSumbit. The click handlers read the listener field when they run, so it
 * may be set any time before a tap; with none set, a tap only closes the dialog.
 */
package com.mitano.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

/** A question with two buttons; each button tells the listener, then closes the dialog. */
public class ActionConfirmDialog extends Dialog {
    private final String title, cancelText, submitText;
    private OnToActionListener onToActionListener;

    public interface OnToActionListener {
        void toSumbit();

        void toCancel();
    }

    public ActionConfirmDialog(Context context, String title, String cancelText, String submitText) {
        super(context);
        this.title = title;
        this.cancelText = cancelText;
        this.submitText = submitText;
    }

    public void setOnToActionListener(OnToActionListener onToActionListener) {
        this.onToActionListener = onToActionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_action_confirm);
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        Button cancel = findViewById(R.id.btCancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(v -> {
            // Dismiss runs before the listener, so the dialog is already closed when the listener
            // runs; PromptTest checks isShowing is false right after a tap.
            dismiss();
            if (onToActionListener != null) {
                onToActionListener.toCancel();
            }
        });
        Button submit = findViewById(R.id.btSubmit);
        submit.setText(submitText);
        submit.setOnClickListener(v -> {
            dismiss();
            if (onToActionListener != null) {
                onToActionListener.toSumbit();
            }
        });
    }
}
