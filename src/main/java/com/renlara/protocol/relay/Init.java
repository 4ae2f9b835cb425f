/*
 * Versioned initialization step taking an Activity and string parameters; completion is reported
 * through the listener rather than returned.
 */
package com.renlara.protocol.relay;

import android.app.Activity;

import com.renlara.protocol.Module;
import com.renlara.protocol.listener.InitListener;

import java.util.Map;

public interface Init extends Module {

    interface v1 extends Init {
        void init(Activity activity, Map<String, String> params, InitListener.v1 listener);
    }
}
