/*
 * Checks three pure rules with fixed inputs and no server: how goods lists are parsed, which
 * replies parse to null, and how recommended goods are split into pages.
 */
package com.java.letao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.java.letao.beans.GoodsBean;
import com.java.letao.commons.Casual;
import com.java.letao.fast.FastJsonUtils;
import com.java.letao.home.HomeJsonUtils;
import com.java.letao.user.MyJsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The rules of the app's JSON readers and paging that the list and detail screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonRulesTest {

    @Test
    public void goodsListSkipsImgextraItems() {
        // The second item has an imgextra key, so it is dropped even though it also has a gid.
        // Only gid 7 survives.
        List<GoodsBean> goods = HomeJsonUtils.readJsonGoodsBeans("{\"data\":["
                + "{\"gid\":\"7\",\"title\":\"T\"},"
                + "{\"gid\":\"8\",\"imgextra\":\"x\"}]}");
        assertEquals(1, goods.size());
        assertEquals("7", goods.get(0).getGid());
    }

    @Test
    public void repliesWithoutDataOrWithCodeTwoGiveNull() {
        // A reply with no data field gives null. The next two show that code 2 also gives null,
        // even when data is present, in all three readers.
        assertNull(HomeJsonUtils.readJsonGoodsBeans("{\"code\":1}"));
        assertNull(MyJsonUtils.readJsonUserDetailBeans("{\"code\":2,\"data\":{\"uid\":\"3\"}}"));
        assertNull(FastJsonUtils.readJsonFastGoodsBeans("{\"code\":2,\"data\":[]}"));
    }

    @Test
    public void recommendedGoodsArePagedWithAShortLastPage() {
        // Seven items in pages of three give two full pages and a last page holding only the
        // seventh item.
        List<List<Object>> pages = Casual.handleRecommendGoods(Arrays.<Object>asList(1, 2, 3, 4, 5, 6, 7), 3);
        assertEquals(Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(4, 5, 6), Arrays.<Object>asList(7)), pages);
        // An empty input gives no pages at all, not a single empty page.
        assertEquals(0, Casual.handleRecommendGoods(Arrays.asList(), 3).size());
    }
}
