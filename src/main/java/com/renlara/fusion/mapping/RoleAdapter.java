/*
 * Wraps a fusion Role in an anonymous Role.v1 from the protocol package. Each getter forwards to
 * the wrapped role on every call, so later changes to it show through the adapter.
 */
package com.renlara.fusion.mapping;

import com.renlara.protocol.bean.Role;

public class RoleAdapter {

    /**
     * The anonymous class captures role. A null argument fails only when a getter is called.
     */
    public static Role.v1 adapt(final com.renlara.fusion.bean.Role role) {
        return new Role.v1() {
            
            @Override
            public String getGrade() {
                return role.getGrade();
            }

            @Override
            public String getId() {
                return role.getId();
            }

            @Override
            public String getName() {
                return role.getName();
            }

            @Override
            public String getServerId() {
                return role.getServerId();
            }

            @Override
            public String getServerName() {
                return role.getServerName();
            }
        };
    }
}
