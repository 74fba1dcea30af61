/*
 * Calls presenters directly, with anonymous views that append each delivered result to the shared
 * shown list. The size of shown counts replies, so each idleUntil waits for exactly one more
 * before the next step, and results are read back by position. JUnit makes a fresh instance for
 * each test, so shown starts empty every time.
 */
package com.java.letao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.java.letao.beans.GoodsBean;
import com.java.letao.beans.PayRecordBean;
import com.java.letao.beans.PaymentViewBean;
import com.java.letao.beans.RegisterBean;
import com.java.letao.home.presenter.GoodsPresenterImpl;
import com.java.letao.home.view.GoodsView;
import com.java.letao.user.presenter.LoginresenterImpl;
import com.java.letao.user.presenter.PayRecordPresenterImpl;
import com.java.letao.user.presenter.PaymentPresenterImpl;
import com.java.letao.user.view.PayRecordView;
import com.java.letao.user.view.PaymentView;
import com.java.letao.user.view.RegisterView;
import com.java.letao.utils.StringUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The presenters and models against the backend replacement. */
public class ModelsTest extends AppTest {
    private final List<Object> shown = new ArrayList<>();

    @Test
    public void goodsOfACategoryComePageByPage() {
        GoodsView view = new GoodsView() {
            public void showProgress() {}
            public void showGoods(List<GoodsBean> list) { shown.add(list); }
            public void hideProgress() {}
            public void showLoadFailMsg() {}
        };
        GoodsPresenterImpl presenter = new GoodsPresenterImpl(view, context());
        // The two calls differ only in the eighth argument. The first reply must hold two goods,
        // and together the two replies must hold three distinct gids, so the second reply adds
        // goods the first did not.
        presenter.loadGoods("1", "11", "0", "", "0", "0", "2", "0", "1");
        idleUntil(() -> shown.size() == 1);
        presenter.loadGoods("1", "11", "0", "", "0", "0", "2", "1", "1");
        idleUntil(() -> shown.size() == 2);
        List<String> gids = new ArrayList<>();
        for (Object page : shown) {
            for (GoodsBean good : (List<GoodsBean>) page) {
                // Every good on both pages must belong to category 11, the second argument.
                assertEquals("11", good.getCid());
                gids.add(good.getGid());
            }
        }
        assertEquals(2, ((List<?>) shown.get(0)).size());
        assertEquals(3, new java.util.HashSet<>(gids).size());
    }

    @Test
    public void loginChecksThePassword() {
        RegisterView view = new RegisterView() {
            public void showProgress() {}
            public void showRegister(RegisterBean bean) { shown.add(bean); }
            public void hideProgress() {}
        };
        LoginresenterImpl presenter = new LoginresenterImpl(view, context());
        // The password is MD5-hashed in UTF-8 before the call, so the presenter receives the
        // digest rather than the plain text.
        presenter.loadRegister("13800000002", StringUtils.MD5Encode("654321", "utf-8"));
        idleUntil(() -> shown.size() == 1);
        presenter.loadRegister("13800000002", StringUtils.MD5Encode("wrong", "utf-8"));
        idleUntil(() -> shown.size() == 2);
        assertEquals(1, ((RegisterBean) shown.get(0)).getCode());
        assertEquals("2002", ((RegisterBean) shown.get(0)).getData().getUid());
        // A wrong password may give any code except 1, which marks success.
        assertTrue(((RegisterBean) shown.get(1)).getCode() != 1);
    }

    @Test
    public void paymentIsListedInTheRecords() {
        PaymentView payment = new PaymentView() {
            public void showProgress() {}
            public void showPaymentView(PaymentViewBean bean) { shown.add(bean.getBalance()); }
            public void showPayment(String status, String message) { shown.add(status); }
            public void hideProgress() {}
        };
        PaymentPresenterImpl presenter = new PaymentPresenterImpl(payment, context());
        // A payment of 20 for user 2001 must report status 1 before the balance is asked for,
        // because the order of entries in shown is what the assertions read.
        presenter.loadpayment("2001", "20", "wx_agent", "13800000001", "王代理");
        idleUntil(() -> shown.size() == 1);
        assertEquals("1", shown.get(0));
        presenter.loadpaymentView("2001", "wx_agent");
        idleUntil(() -> shown.size() == 2);
        // Balance arrives as a string and is parsed, giving 68.5 after the payment.
        assertEquals(68.5, Double.parseDouble((String) shown.get(1)), 0.001);
        new PayRecordPresenterImpl(new PayRecordView() {
            public void showProgress() {}
            public void showPayRecord(PayRecordBean bean) { shown.add(bean); }
            public void hideProgress() {}
        }, context()).loadPayrecord("2001", "wx_agent", "0", "10");
        idleUntil(() -> shown.size() == 3);
        PayRecordBean.Data first = ((PayRecordBean) shown.get(2)).getData().get(0);
        assertEquals(20, Double.parseDouble(first.getMoney()), 0.001);
    }
}
