/*
 * Splits a flat goods list into fixed-size pages and hands them to a ConvenientBanner.
 * handleRecommendGoods computes the pages, and setHandledData configures paging and the holder
 * factory around them.
 */
package com.java.letao.commons;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.java.letao.home.ItemRecommendAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页行为
 */

public class Casual {
    public final static int GOOD = 1; //商品
    public final static int GOOD_DETAIL = 2; //商品详情
    public final static int AD_MOTION = 3; //活动详情

    /**
     * 用于将推荐商品按照传入的 number 的个数分割
     *
     * @param goods
     * @param number
     * @return
     */
    public static List<List<Object>> handleRecommendGoods(final List<Object> goods, final int number) {
        List<List<Object>> handledGoods = new ArrayList<>();
        // This is ceiling division. For example, 7 goods with number 3 give 7/3 = 2, bumped to 3
        // because 7%3 is 1, so the pages hold indices 0-2, 3-5 and 6. An empty list gives 0 pages,
        // and a number of 0 throws ArithmeticException.
        int pageCount = goods.size() / number;
        if (goods.size() % number != 0) {
            pageCount = goods.size() / number + 1;
        }
        for (int i = 0; i < pageCount; i++) {
            List<Object> recommendGoods = new ArrayList<>();
            // 到达列表末尾时上限变为 1，循环随即结束
            for (int j = 0; j < (i * number + j == goods.size() ? 1 : number); j++) {
                recommendGoods.add(goods.get(i * number + j));
            }
            handledGoods.add(recommendGoods);
        }
        return handledGoods;
    }
    public static void setHandledData(final List<Object> goods, final int number, ConvenientBanner convenientBanner, final int type, final String title) {
        List<List<Object>> handledGoods = handleRecommendGoods(goods, number);
        // Swiping is enabled only when the page count is not 1, so zero pages also enables it.
        convenientBanner.setManualPageable(handledGoods.size() != 1);
        convenientBanner.setCanLoop(false);
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                // Each holder gets the whole goods list and number, not a single page.
                return new ItemRecommendAdapter(goods, number, type, title);
            }
        }, handledGoods);

    }

}
