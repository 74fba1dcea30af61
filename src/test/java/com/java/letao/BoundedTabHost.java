package com.java.letao;

import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * As on a device, a TabHost ignores a tab index it does not have: MainTypeActivity's "value" extra
 * reaches the two-tab JD page too. Registered for every test in robolectric.properties.
 */
@Implements(TabHost.class)
public class BoundedTabHost extends ShadowTabHost {
    @Implementation
    protected void setCurrentTab(int index) {
        if (index < ((List<?>) ReflectionHelpers.getField(this, "tabSpecs")).size()) {
            super.setCurrentTab(index);
        }
    }
}
