/*
 * Versioned interface through which a module is given a user id.
 */
package com.renlara.protocol.relay;

import com.renlara.protocol.Module;

public interface GetUserId extends Module {

    interface v1 extends GetUserId {
        public void setUserId(String uid);
    }
}
