/*
 * Versioned share payload whose Type values pair with the Text, LocalImage and RemoteImage
 * sub-interfaces, each adding one accessor.
 */
package com.renlara.protocol.bean;

public interface ShareContent {
    interface v1 extends ShareContent {
        enum Type {
            TEXT,
            LOCAL_IMAGE,
            REMOTE_IMAGE,
        }

        /**
         * Share.v1.supportShare takes this same Type, so callers can check support before sharing.
         */
        Type getType();

        interface Text extends v1 {
            String getText();
        }

        interface LocalImage extends v1 {
            String getLocalPath();
        }

        interface RemoteImage extends v1 {
            String getUrl();
        }
    }
}
