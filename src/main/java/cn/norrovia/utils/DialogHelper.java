/*
 * Shows a two-button AlertDialog, reached through a lazily created singleton. Each button gets a
 * ButtonClick that looks up the Button view that was clicked and passes it to the caller's
 * listener. A null listener leaves that button only closing the dialog.
 */
package cn.norrovia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public class DialogHelper {
    private static DialogHelper instance;

    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * 两个按钮的确认框: 左边取消, 右边确认
     */
    public void showConfirmDialog(Activity activity, String message, String cancelText, String confirmText,
                                  final OnDialogButtonClickListener cancelListener,
                                  final OnDialogButtonClickListener confirmListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(cancelText, new ButtonClick(cancelListener))
                .setPositiveButton(confirmText, new ButtonClick(confirmListener))
                .show();
    }

    private static class ButtonClick implements DialogInterface.OnClickListener {
        private final OnDialogButtonClickListener listener;

        ButtonClick(OnDialogButtonClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (listener != null) {
                // which is BUTTON_NEGATIVE or BUTTON_POSITIVE here, and getButton turns it into
                // that button's view.
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        }
    }

    public interface OnDialogButtonClickListener {
        void onClick(View view);
    }
}
