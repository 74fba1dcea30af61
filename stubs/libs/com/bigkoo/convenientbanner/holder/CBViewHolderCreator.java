// Stand-in for ConvenientBanner 2.0 (not served): makes a new Holder for each page. Unbounded on
// purpose: the app implements it raw with "public Object createHolder()".
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
