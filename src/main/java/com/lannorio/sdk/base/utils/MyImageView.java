/*
 * An ImageView that keeps the last bitmap passed to setImageBitmap and recycles the previous one
 * when a different bitmap replaces it.
 */
package com.lannorio.sdk.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {

    private Bitmap bt;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);

        // Setting the same bitmap again skips recycling; once replaced, the old bitmap must not be
        // drawn or reused anywhere else.
        if(bt!=null && bt!=bitmap)
            bt.recycle();
        bt=bitmap;
    }
}
