package com.obvetor.framework;

/**
 * Anchors and transforms of the drawing calls, as the framework writes them.
 */
public interface GraphicsConst {
}
