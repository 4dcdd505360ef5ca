/*
 * Builds a two-button message dialog: the Builder's setters only record the title, message, button
 * texts and listeners, and create() inflates the layout, copies those values into its views and
 * wires each button. A button tap calls its listener with the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, the same arguments an AlertDialog passes, so one listener can serve both
 * buttons. The tap itself never dismisses the dialog, so the listener has to.
 */
package com.qualeria.culturalXuHui.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.qualeria.culturalXuHui.R;

/**
 * A dialog with a title, a message and two buttons, made by its Builder.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Values are read only inside create(), so setters called after it leave an already made
     * dialog unchanged; each create() makes a fresh dialog.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            // Must come before setContentView below, as Android refuses window features once
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = LayoutInflater.from(context).inflate(R.layout.applayout_custom_dialog, null);
            ((TextView) layout.findViewById(R.id.dialog_title_tv)).setText(title);
            ((TextView) layout.findViewById(R.id.dialog_message_tv)).setText(message);
            // A button whose text was never set gets null and shows empty; its visibility stays as
            // the layout has it.
            bindButton(dialog, layout.findViewById(R.id.dialog_positive_btn), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, layout.findViewById(R.id.dialog_negative_btn), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void bindButton(final CustomDialog dialog, Button button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the tap does nothing, and the dialog stays open.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
