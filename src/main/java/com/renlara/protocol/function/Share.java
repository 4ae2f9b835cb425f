/*
 * Versioned share protocol: supportShare lets callers check a content Type before calling share,
 * and results go to the ShareListener.
 */
package com.renlara.protocol.function;

import android.app.Activity;

import com.renlara.protocol.Module;
import com.renlara.protocol.bean.ShareContent;
import com.renlara.protocol.listener.ShareListener;

public interface Share extends Module {
    interface v1 extends Share {
        void setShareListener(ShareListener.v1 shareListener);

        boolean supportShare(ShareContent.v1.Type contentType);

        void share(Activity activity, ShareContent.v1 content);
    }
}
