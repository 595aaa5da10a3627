/*
 * Test Application that prepares SoLoader before Fresco starts.
 */
package com.raldenex.forum;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric loads this in place of MyApplication: SoLoader has no native library folder here.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        // Must come before super.onCreate, which calls Fresco.initialize.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
