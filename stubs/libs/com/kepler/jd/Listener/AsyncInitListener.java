// Stand-in for the JD Kepler SDK (not served): result of the SDK start.
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
