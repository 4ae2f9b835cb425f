/*
 * Versioned description of a game character and its server, passed to pay calls and game events.
 */
package com.renlara.protocol.bean;

public interface Role {
    interface v1 extends Role {
        public String getId();

        public String getName();

        public String getGrade();

        public String getServerId();

        public String getServerName();
    }
}
