package com;

import android.app.Application;

/** Stand-in for the base class App extends (no library serves it): a plain Application. */
public class GETMODPCu52a0u56fa extends Application {
    public GETMODPCu52a0u56fa(int unused) {
        super();
    }
}
