/*
 * Capabilities a module can offer, matching the Login, Pay, PayForProduct and Share interfaces.
 */
package com.renlara.protocol.function;

public enum Function {
    LOGIN, PAY, PAY_FOR_PRODUCT, SHARE
}
