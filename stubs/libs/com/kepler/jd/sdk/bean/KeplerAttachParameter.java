// Stand-in for the JD Kepler SDK (not served): extra parameters of a JD page; the app sets none.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
