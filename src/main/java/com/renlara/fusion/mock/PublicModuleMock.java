/*
 * Subclass of MockModule with identical behavior, adding nothing.
 */
package com.renlara.fusion.mock;

public class PublicModuleMock extends MockModule {
}
