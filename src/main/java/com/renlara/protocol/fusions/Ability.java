/*
 * Abilities a module can request from the fusions Handler.
 */
package com.renlara.protocol.fusions;

public enum Ability {
    RETURN_BEFORE_LOGIN
}
