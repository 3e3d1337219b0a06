package com.norvarel.qukan.dialog.callback;

/**
 * The buttons of a dialog, told to whoever opened it.
 */
public interface DialogActionCallback {

    void onConfirm();

    void onCancel();
}
