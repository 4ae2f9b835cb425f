/*
 * Names four game events as string constants, each value the same text as its field name.
 */
package com.renlara.fusion.bean;

public interface GameEvent {
    public static final String kEventEnterGame = "kEventEnterGame";
    public static final String kEventCreateRole = "kEventCreateRole";
    public static final String kEventExitGame = "kEventExitGame";
    public static final String kEventUpgrade = "kEventUpgrade";
}
