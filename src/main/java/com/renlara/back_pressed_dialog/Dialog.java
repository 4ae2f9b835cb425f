/*
 * A back-key dialog asking whether to exit the game: Exit closes the activity and ends the app's
 * process, and Cancel only dismisses the dialog.
 */
package com.renlara.back_pressed_dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 默认的返回键对话框：询问是否退出游戏
 */
public class Dialog extends AlertDialog {

    public Dialog(final Activity activity) {
        super(activity);
        setTitle("Exit");
        setMessage("Exit the game?");
        setButton(DialogInterface.BUTTON_POSITIVE, "Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The activity is finished first, then the app's own process is killed at once,
                // taking everything else running in it down too.
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
