/*
 * Gives a touched view focus on press or release when it lacks it, and returns false so the touch
 * still reaches the view's own handling.
 */
package c.mpayments.android.operations;

import android.view.MotionEvent;
import android.view.View;

class TouchFocusListener implements View.OnTouchListener {

	final ShowHtmlWidgetOperation operation;
	
	TouchFocusListener(ShowHtmlWidgetOperation h){
		operation = h;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_UP:
            if (!v.hasFocus()) {
                v.requestFocus();
            }
            break;
		}
		
		return false;
	}

}
