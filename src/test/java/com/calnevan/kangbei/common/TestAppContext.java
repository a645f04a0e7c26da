package com.calnevan.kangbei.common;

import com.calnevan.kangbei.TestApp;

/**
 * The Application that Robolectric starts in the tests in place of AppContext (it takes "Test" and
 * the manifest's class name): when a test ends, the app's HTTP calls still in flight are let finish
 * and their replies handled, so that none reaches the next test before it has started.
 */
public class TestAppContext extends AppContext {

    @Override
    public void onTerminate() {
        TestApp.settle();
        super.onTerminate();
    }
}
