/*
 * Bundles the interfaces a standard channel module implements into one versioned type: init,
 * lifecycle, game events, login, pay and handler access. PayForProduct is not included.
 */
package com.renlara.protocol.group;

import com.renlara.protocol.function.Login;
import com.renlara.protocol.function.Pay;
import com.renlara.protocol.relay.GameEvent;
import com.renlara.protocol.relay.GetFusionsHandler;
import com.renlara.protocol.relay.Init;
import com.renlara.protocol.relay.LifeCycle;

public interface AbroadNormalChannel {

    interface v1 extends AbroadNormalChannel ,
            Init.v1, LifeCycle.v1 , GameEvent.v1,
            Login.v1 , Pay.v1 , GetFusionsHandler  {
    }
}
