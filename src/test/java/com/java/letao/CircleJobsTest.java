/*
 * Drives the circle tab (bottom tab 3 of the main screen) against the backend replacement: its
 * pager R.id.vp holds choice posts on page 0, boutique collections on page 1 and feature topics on
 * page 2. Before each test the store's member is signed in and the WeChat package installed. After
 * each test the static Urls.APP_TYPE is put back to "1". Taps that need a coupon reply are
 * followed by waits on the main looper, since replies come from OkHttp's threads. The last three
 * tests call show methods directly with trimmed beans, or call ShareUtils, to reach cases the
 * served data does not hold.
 */
package com.java.letao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.java.letao.beans.BoutiqueBean;
import com.java.letao.beans.GoodsBean;
import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.beans.ChoiceBean;
import com.java.letao.beans.CouponUrlBean;
import com.java.letao.beans.FeatureBean;
import com.java.letao.beans.FeatureContentBean;
import com.java.letao.commons.Urls;
import com.java.letao.friends.widget.BoutiqueDetailsActivity;
import com.java.letao.friends.widget.BoutiqueFragment;
import com.java.letao.friends.widget.ChoiceFragment;
import com.java.letao.friends.widget.FeatureContentActivity;
import com.java.letao.home.presenter.CouponUrlPresenter;
import com.java.letao.home.widget.GoodDetailActivity;
import com.java.letao.wxapi.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Collections;

/** J17-J19: the 朋友圈 tab with its choice posts, boutique collections and feature topics. */
public class CircleJobsTest extends AppTest {

    @Before
    public void member() {
        // The member is ("2002", "wx_member", "0"); tests that buy on Taobao install that package
        // themselves.
        signIn("2002", "wx_member", "0");
        // Installed for every test so that each share button finds WeChat and starts its intent
        // instead of showing a toast.
        install("com.tencent.mm");
    }

    @After
    public void taobao() {
        // APP_TYPE is static, so a test that sets "2" would otherwise change the requests of every
        // later test in the run.
        Urls.APP_TYPE = "1";
    }

    /** Taps a view and waits for what the coupon reply leads to: a toast or a started screen. */
    private static void tapAndWait(View v, Activity a) {
        // The count is read before the click so that the wait ends on a new toast, not one left by
        // an earlier tap; the wait also ends when a screen has been started instead.
        int toasts = ShadowToast.shownToastCount();
        v.performClick();
        idleUntil(() -> ShadowToast.shownToastCount() > toasts || shadowOf(a).peekNextStartedActivity() != null);
    }

    /** The images of the WeChat share the popup's button starts. */
    private static int sharedImages(Activity a, int button) {
        // The looper is run until a popup exists, so that sharePopup does not look up a button in
        // a null window.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        sharePopup(button);
        // The next started activity is the chooser; its EXTRA_INTENT is the inner share intent,
        // whose EXTRA_STREAM list holds one Uri per image, so its size is the image count.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        return share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size();
    }

    @Test
    public void choicePostsBuyShareAndCopy() {
        install("com.taobao.taobao");
        // bottomTab(3) builds the main screen and switches to tab 3; pagerList then waits until
        // page 0 has its 5 posts and lays the list out.
        Fragment circle = bottomTab(3);
        Activity main = circle.getActivity();
        RecyclerView posts = pagerList(circle, R.id.vp, 0, R.id.recycle_view, 5);
        View post = row(posts, 0);
        assertEquals("夏天必备的小裙子,显瘦又好看", text(post, R.id.choice_title));
        assertTrue(text(post, R.id.adviseTime).startsWith("建议发送时间  20"));
        assertEquals("已分享12次", text(post, R.id.share_count));
        RecyclerView images = post.findViewById(R.id.recyclerview_choice_images);
        // Tapping image 1 of the post's grid opens a dialog; only that it shows is checked.
        row(images, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        RecyclerView comments = post.findViewById(R.id.recyclerview_choice_kouling);
        // Comment row 0 is copied with no request, so toast and clipboard are checked at once; row
        // 1 needs a coupon reply, hence tapAndWait and a pattern match on the code it copies.
        row(comments, 0).findViewById(R.id.copy_text).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("碎花连衣裙,券后仅59.00元", clip());
        tapAndWait(row(comments, 1).findViewById(R.id.copy_text), main);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertTrue(clip(), clip().matches("复制 ￥[0-9a-z]+￥ 打开淘宝领券"));

        // Buying waits for the coupon reply and starts a view intent; both the pid's last part and
        // rc=MB2002 carry the signed-in UID 2002.
        tapAndWait(post.findViewById(R.id.buy), main);
        assertEquals("taobao://uland.taobao.com/coupon/edetail?itemId=101&pid=mm_100_200_2002&rc=MB2002",
                shadowOf(main).getNextStartedActivity().getDataString());
        // The share button copies the post title and opens the popup; its friend button then
        // shares 3 images.
        post.findViewById(R.id.choice_sharemoney).performClick();
        assertEquals("复制文案成功", ShadowToast.getTextOfLatestToast());
        assertEquals("夏天必备的小裙子,显瘦又好看", clip());
        assertEquals(3, sharedImages(main, R.id.btn_share_friend));

        // loadMore brings one more post (5 to 6); pullToRefresh reloads the first page, leaving 5
        // again.
        loadMore(posts);
        assertEquals(6, posts.getAdapter().getItemCount());
        pullToRefresh(posts);
        assertEquals(5, posts.getAdapter().getItemCount());
    }

    @Test
    public void anExpiredChoiceCouponIsReported() {
        Fragment circle = bottomTab(3);
        RecyclerView posts = pagerList(circle, R.id.vp, 0, R.id.recycle_view, 5);
        // The sixth post exists only after the next page is in; scrollToPosition followed by
        // layout creates its view holder, which row() needs.
        loadMore(posts);
        posts.scrollToPosition(5);
        View expired = row(layout(posts), 5);
        assertEquals("出门必带的大容量充电宝", text(expired, R.id.choice_title));
        // Both the code copy and the buy of this post get the expired reply and end in the same
        // toast.
        tapAndWait(row(expired.findViewById(R.id.recyclerview_choice_kouling), 1).findViewById(R.id.copy_text), circle.getActivity());
        assertEquals("优惠券已失效", ShadowToast.getTextOfLatestToast());
        tapAndWait(expired.findViewById(R.id.buy), circle.getActivity());
        assertEquals("优惠券已失效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jdChoicePostsFillTheLinkAndBuyInTheJdApp() {
        // With APP_TYPE "2" the tab loads 2 posts; the copied link is a u.jd.com link, and buying
        // ends in the install toast because no JD package is installed.
        Urls.APP_TYPE = "2"; // as the 京东 top tab leaves it
        Fragment circle = bottomTab(3);
        View post = row(pagerList(circle, R.id.vp, 0, R.id.recycle_view, 2), 0);
        assertEquals("旗舰性能,千元价格", text(post, R.id.choice_title));
        tapAndWait(row(post.findViewById(R.id.recyclerview_choice_kouling), 1).findViewById(R.id.copy_text), circle.getActivity());
        assertTrue(clip(), clip().matches("下单链接: https://u\\.jd\\.com/[0-9a-z]+"));
        tapAndWait(post.findViewById(R.id.buy), circle.getActivity());
        assertEquals("请安装京东", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boutiqueShowsItsGoodsAndSharesTheGrid() {
        Fragment circle = bottomTab(3);
        Activity main = circle.getActivity();
        // Page 1 of the pager holds 2 boutique posts; the first one's grid has 9 cells, and cell 4
        // starts a detail screen with gid 111.
        View post = row(pagerList(circle, R.id.vp, 1, R.id.recycle_view, 2), 0);
        assertEquals("女装家居好货专场", text(post, R.id.choice_title));
        RecyclerView grid = post.findViewById(R.id.recyclerview_choice_images);
        assertEquals(9, grid.getAdapter().getItemCount());
        row(grid, 4).performClick();
        assertEquals("111", shadowOf(main).getNextStartedActivity().getStringExtra("gid"));

        // tapAndWait ends when the details screen has been started; that intent is then used to
        // build BoutiqueDetailsActivity, which lists 9 goods.
        tapAndWait(post.findViewById(R.id.check_details), main);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(BoutiqueDetailsActivity.class.getName(), details.getComponent().getClassName());
        BoutiqueDetailsActivity goods = Robolectric.buildActivity(BoutiqueDetailsActivity.class, details).setup().get();
        RecyclerView list = layout(goods.findViewById(R.id.recyclerview_goods));
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("宽松纯棉短袖T恤", text(row(list, 1), R.id.good_title));
        row(list, 1).performClick();
        assertEquals(GoodDetailActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());

        // Sharing a boutique copies its title and shares all 9 grid images.
        post.findViewById(R.id.choice_sharemoney).performClick();
        assertEquals("女装家居好货专场", clip());
        assertEquals(9, sharedImages(main, R.id.btn_share_friend));
    }

    @Test
    public void featureTopicOpensItsPageWithTilesAndGoods() throws Exception {
        Fragment circle = bottomTab(3);
        ((ViewPager) circle.getView().findViewById(R.id.vp)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView topics = pagerList(circle, R.id.vp, 2, R.id.recycle_view, 2);
        assertEquals("夏日穿搭指南", text(row(topics, 0), R.id.title));
        // loadMore on the topics leaves the count at 2: the next page adds nothing.
        loadMore(topics);
        assertEquals(2, topics.getAdapter().getItemCount());
        row(topics, 0).performClick();

        // The tapped topic starts FeatureContentActivity; it is built from that same intent.
        FeatureContentActivity page = Robolectric.buildActivity(FeatureContentActivity.class,
                shadowOf(circle.getActivity()).getNextStartedActivity()).setup().get();
        RecyclerView tiles = page.findViewById(R.id.recyclerview_choice_images);
        // The tiles arrive with the content reply, so the test waits for all 9 before reading the
        // texts.
        idleUntil(() -> tiles.getAdapter().getItemCount() == 9);
        View screen = page.getWindow().getDecorView();
        assertEquals("夏日穿搭指南", text(screen, R.id.choice_title));
        assertEquals("夏日穿搭合集,复制口令打开淘宝", text(screen, R.id.kouling));
        RecyclerView goods = layout(page.findViewById(R.id.recyclerview_goods));
        assertEquals(9, goods.getAdapter().getItemCount());

        row(layout(tiles), 2).performClick();
        // The card dialog is filled after its content is loaded, so the wait checks both that its
        // title view exists and that it is showing.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.good_title) != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("高腰显瘦牛仔裤", text(card.getWindow().getDecorView(), R.id.good_title));
        // The QR bitmap's pixels are decoded with ZXing's QRCodeReader to read back the encoded
        // link.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.invitationCode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The image URL is URL-encoded as a single query value; the link must then carry
        // code=MB2002 (from UID 2002), show=1 and a tkl wrapped in ￥ signs.
        String shared = server.origin() + "/page/share?pic=" + URLEncoder.encode(server.origin() + "/img/g103_1.png", "UTF-8");
        assertTrue(link, link.startsWith(shared + "&code=MB2002&show=1&tkl=￥") && link.endsWith("￥"));
        card.dismiss();
        row(goods, 3).performClick();
        assertEquals("110", shadowOf(page).getNextStartedActivity().getStringExtra("gid"));

        // The topic page's share copies its title and shares 9 images, the same count as its
        // tiles.
        page.findViewById(R.id.choice_sharemoney).performClick();
        assertEquals("夏日穿搭指南", clip());
        assertEquals(9, sharedImages(page, R.id.btn_share_friend));
    }

    @Test
    public void aJdGoodLeavesTheTaobaoGoodsAfterItTaobaoCouponRequests() {
        List<String> dtypes = new ArrayList<>();
        // No screen is shown: ShareUtils gets a bare activity, and its couponUrlPresenter is
        // swapped by reflection for a lambda that records the dtype of each coupon request.
        ShareUtils share = new ShareUtils(Robolectric.buildActivity(Activity.class).setup().get(), "");
        ReflectionHelpers.setField(share, "couponUrlPresenter", (CouponUrlPresenter)
                (uid, gid, dtype, couponUrl, title, picUrl, tbCode, invitationCode) -> dtypes.add(dtype));
        // Each showpop call requests once per good in list order: the shoptype "3" good gives
        // dtype "4", and the two goods after it still get "1", both from a list and from a
        // BoutiqueBean.
        String goods = "[{gid:'201',shoptype:'3'},{gid:'101',shoptype:'1'},{gid:'102',shoptype:'2'}]";
        share.showpop(1, new Gson().<List<GoodsBean>>fromJson(goods, new TypeToken<List<GoodsBean>>() {}.getType()));
        share.showpop(1, new Gson().fromJson("{goods:" + goods + "}", BoutiqueBean.class));
        assertEquals(Arrays.asList("4", "1", "1", "4", "1", "1"), dtypes);
    }

    @Test
    public void aBoutiquePostOfThreeGoodsAndAChoicePostWithoutImages() {
        install("com.taobao.taobao");
        Fragment circle = bottomTab(3);
        Activity main = circle.getActivity();
        RecyclerView boutiques = pagerList(circle, R.id.vp, 1, R.id.recycle_view, 2);
        BoutiqueBean three = ((BaseRecyclerAdapter<BoutiqueBean>) boutiques.getAdapter()).getmList().get(0);
        // The first boutique is cut to 3 goods and 3 images, then shown alone; its grid then holds
        // 4 cells.
        three.getGoods().subList(3, 9).clear();
        three.getImages().subList(3, 9).clear();
        ((BoutiqueFragment) circle.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":1"))
                .showBoutique(new ArrayList<>(Collections.singletonList(three)));
        assertEquals(4, ((RecyclerView) row(layout(boutiques), 0).findViewById(R.id.recyclerview_choice_images)).getAdapter().getItemCount());

        RecyclerView posts = pagerList(circle, R.id.vp, 0, R.id.recycle_view, 5);
        ChoiceBean bare = ((BaseRecyclerAdapter<ChoiceBean>) posts.getAdapter()).getmList().get(0);
        // The first choice post loses its images and is shown alone; copying its code and buying
        // still work.
        bare.getImages().clear();
        ChoiceFragment choice = (ChoiceFragment) circle.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0");
        choice.showChoice(new ArrayList<>(Collections.singletonList(bare)));
        View post = row(layout(posts), 0);
        tapAndWait(row(post.findViewById(R.id.recyclerview_choice_kouling), 1).findViewById(R.id.copy_text), main);
        assertTrue(clip(), clip().matches("复制 ￥[0-9a-z]+￥ 打开淘宝领券"));
        tapAndWait(post.findViewById(R.id.buy), main);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        CouponUrlBean codeOnly = new CouponUrlBean();
        codeOnly.setTbCode("￥abc123￥");
        // A buy reply carrying only a tbCode and no link ends in the expired toast.
        choice.showCouponUrl(codeOnly, bare.getGid()); // a buy reply without its link
        assertEquals("优惠券已失效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTopicThatFailedToLoadSharesNothingAndOneOfFourGoodsHasFourTiles() {
        // A topic bean with only an id and a title opens the page; once its reply has been handled
        // by settle, the share tap opens no popup.
        FeatureBean gone = new Gson().fromJson("{\"id\":\"9\",\"title\":\"已下架专题\"}", FeatureBean.class);
        FeatureContentActivity page = Robolectric.buildActivity(FeatureContentActivity.class,
                new Intent(context(), FeatureContentActivity.class).putExtra("Feature", gone)).setup().get();
        settle();
        page.findViewById(R.id.choice_sharemoney).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // Four goods with images from the server are written as JSON and shown directly; the tiles
        // still count 9, the goods list 4.
        StringBuilder goods = new StringBuilder();
        for (String gid : new String[] {"101", "102", "103", "110"}) {
            goods.append(goods.length() == 0 ? "" : ",").append("{\"gid\":\"").append(gid).append("\",\"picUrl\":\"")
                    .append(server.origin()).append("/img/g").append(gid).append("_1.png\"}");
        }
        page.showFeatureContent(new Gson().fromJson("{\"title\":\"四件好货\",\"comment\":\"\",\"chopimage\":\"" + server.origin()
                + "/img/chop1.png\",\"goods\":[" + goods + "]}", FeatureContentBean.class));
        RecyclerView tiles = page.findViewById(R.id.recyclerview_choice_images);
        idleUntil(() -> tiles.getAdapter().getItemCount() == 9);
        assertEquals(4, ((RecyclerView) page.findViewById(R.id.recyclerview_goods)).getAdapter().getItemCount());
        // Tile 6 lies past the fourth good; after settling, no dialog is left showing.
        row(layout(tiles), 6).performClick();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
