/*
 * Builds a title-less dialog from code rather than from a layout. A vertical column holds the
 * title, the message, a content frame and a button row, and the setters fill these parts after
 * construction. Title and message start hidden and appear only once given text. Buttons are made
 * and replaced one id at a time through setButton.
 */
package c.mpayments.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import mpayments.android.util.ResourceLoader;
import mpayments.android.util.Utils;

/**
 * The SDK's own dialog: a title, a message, any content and up to three buttons (positive, neutral, negative,
 * with the ids android.R.id.button1, button3 and button2), drawn with the dialog_bg and full_btn drawables.
 */
public class AlertDialogBuilder extends Dialog {

    private final TextView title;
    private final TextView message;
    private final FrameLayout content;
    private final LinearLayout buttons;

    public AlertDialogBuilder(Context context) {
        super(context);
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(ResourceLoader.getDrawable(context, "dialog_bg", false));
        int padding = Utils.dpToPx(context, 10);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        title.setTextSize(20);
        title.setTextColor(Color.BLACK);
        message = new TextView(context);
        message.setTextSize(18);
        message.setTextColor(Color.BLACK);
        content = new FrameLayout(context);
        buttons = new LinearLayout(context);
        root.addView(title);
        root.addView(message);
        root.addView(content);
        root.addView(buttons);
        // A call with null keeps them hidden, while an empty string makes them visible with no
        // text.
        title.setVisibility(View.GONE);
        message.setVisibility(View.GONE);
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence text) {
        // Overrides Dialog.setTitle so the dialog's own TextView shows the title, since
        // FEATURE_NO_TITLE removed the window's title bar.
        title.setText(text);
        title.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String text) {
        message.setText(text);
        message.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public void setContent(View view) {
        // Clearing first keeps at most one view in the frame, so a second call replaces the first
        // view instead of stacking under it.
        content.removeAllViews();
        content.addView(view);
    }

    public void setView(View view) {
        setContent(view);
    }

    public void setPositiveButton(String label, View.OnClickListener listener) {
        setButton(android.R.id.button1, label, listener);
    }

    public void setNegativeButton(String label, View.OnClickListener listener) {
        setButton(android.R.id.button2, label, listener);
    }

    public void setNeutralButton(String label, View.OnClickListener listener) {
        setButton(android.R.id.button3, label, listener);
    }

    /** Puts a button in place of the one with that id; a null label only removes it. */
    private void setButton(int id, String label, View.OnClickListener listener) {
        // Each button carries its id, so this finds the one set earlier and a repeated call
        // replaces it rather than adding a duplicate.
        View old = buttons.findViewById(id);
        if (old != null)
            buttons.removeView(old);
        if (label == null)
            return;
        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable picks the first state that matches. The empty state set matches any
        // state, so it is added after the pressed state or pressing would show no change.
        background.addState(new int[] { android.R.attr.state_pressed },
                ResourceLoader.getDrawable(getContext(), "full_btn_pressed", false));
        background.addState(new int[0], ResourceLoader.getDrawable(getContext(), "full_btn", false));
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(label);
        button.setTextColor(Color.BLACK);
        button.setBackgroundDrawable(background);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 splits the row evenly, so two buttons get half each. Because a
        // replaced button is appended anew, the order in the row follows the order of the calls,
        // not positive, neutral, negative.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
