/*
 * Builds a title-less waiting dialog from code, with a looping four-frame animation beside a
 * message. The animation is assembled once in the constructor and started in onStart, and
 * setMessage only changes the text.
 */
package c.mpayments.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mpayments.android.util.ResourceLoader;
import mpayments.android.util.Utils;

/**
 * The "processing, please wait" dialog: the progress_anim1-4 animation beside a message, on dialog_loading_bg.
 */
public class PaymentDialog extends Dialog {

    private final TextView message;
    private final AnimationDrawable animation = new AnimationDrawable();

    public PaymentDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(ResourceLoader.getDrawable(context, "dialog_loading_bg", false));
        // Four frames at 150 ms each give one cycle of 600 ms, which setOneShot(false) then
        // repeats.
        for (int i = 1; i <= 4; i++)
            animation.addFrame(ResourceLoader.getDrawable(context, "progress_anim" + i), 150);
        animation.setOneShot(false);
        ImageView progress = new ImageView(context);
        progress.setImageDrawable(animation);
        message = new TextView(context);
        message.setTextSize(18);
        int padding = Utils.dpToPx(context, 10);
        LinearLayout root = new LinearLayout(context);
        root.setPadding(padding, padding, padding, padding);
        root.addView(progress);
        root.addView(message);
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started here rather than in the constructor so the animation runs once the dialog is
        // shown.
        animation.start();
    }

    /**
     * Unlike AlertDialogBuilder.setMessage, this does not hide the view on null, so the message
     * area always takes its place.
     */
    public void setMessage(String text) {
        message.setText(text);
    }
}
