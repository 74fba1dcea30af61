// Stand-in for the JD Kepler SDK (not served): status of opening a JD page (3: JD app not installed).
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String url);
}
