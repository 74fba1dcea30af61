package com.java.letao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * As on a device, a TabHost ignores a tab index it does not have: MainTypeActivity's "value" extra
 * reaches the two-tab JD page too. As on a device, each tab's indicator sits in the host's own tab
 * row (Robolectric would lay it over the content). Registered for every test in
 * robolectric.properties.
 */
@Implements(TabHost.class)
public class BoundedTabHost extends ShadowTabHost {
    @RealObject
    private TabHost host;

    @Implementation
    protected void addTab(TabHost.TabSpec tabSpec) {
        super.addTab(tabSpec);
        View indicator = ((ShadowTabSpec) Shadow.extract(tabSpec)).getIndicatorAsView();
        if (indicator != null) {
            host.removeView(indicator);
            indicator.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            ((ViewGroup) host.findViewById(android.R.id.tabs)).addView(indicator);
        }
    }

    @Implementation
    protected void setCurrentTab(int index) {
        if (index < ((List<?>) ReflectionHelpers.getField(this, "tabSpecs")).size()) {
            super.setCurrentTab(index);
        }
    }
}
