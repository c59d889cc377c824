// Stand-in for videffects' Filter interface (com.sherazkhilji.videffects.interfaces.Filter).
package com.sherazkhilji.videffects.interfaces;

/** The effect a VideoSurfaceView applies; the stand-in draws no effect, so nothing is asked of it. */
public interface Filter {
}
