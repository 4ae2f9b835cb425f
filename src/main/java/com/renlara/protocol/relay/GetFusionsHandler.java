/*
 * Lets the host give a module the Handler it uses for requests.
 */
package com.renlara.protocol.relay;

import com.renlara.protocol.Module;
import com.renlara.protocol.fusions.Handler;

public interface GetFusionsHandler extends Module {
    void setFusionsHandler(Handler fusionsHandler);
}
