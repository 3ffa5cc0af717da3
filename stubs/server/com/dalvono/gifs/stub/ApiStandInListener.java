// Stand-in for the app's web API: starts ApiStandIn once when the test run starts (surefire registers this listener).
package com.dalvono.gifs.stub;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ApiStandInListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        ApiStandIn.start();
    }
}
