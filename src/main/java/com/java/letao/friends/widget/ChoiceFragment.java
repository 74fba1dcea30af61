/*
 * Shows a paged, pull-to-refresh feed of ChoiceBean posts, each with a title, a send-time hint, a
 * share count, an image grid and a list of copyable texts. ChoicePresenterImpl delivers pages
 * through showChoice and hideProgress, which both branch on the shared pageIndex to decide between
 * replacing and appending. Buy buttons, and copy buttons on texts holding a placeholder, ask
 * CouponUrlPresenterImpl for a link or code. Before each request the click stores buyOrShare, and
 * for copies also mModelComment. showCouponUrl reads those fields when the answer arrives to
 * choose between opening an app link and copying text.
 */
package com.java.letao.friends.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.java.letao.R;
import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.adapter.SmartViewHolder;
import com.java.letao.beans.ChoiceBean;
import com.java.letao.beans.CouponUrlBean;
import com.java.letao.commons.Urls;
import com.java.letao.home.presenter.ChoicePresenter;
import com.java.letao.home.presenter.ChoicePresenterImpl;
import com.java.letao.home.presenter.CouponUrlPresenterImpl;
import com.java.letao.home.view.ChoiceView;
import com.java.letao.home.view.CouponUrlView;
import com.java.letao.utils.DateUtil;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.StringUtils;
import com.java.letao.utils.viewutils.SpaceItemDecoration;
import com.java.letao.wxapi.Logged;
import com.java.letao.wxapi.ShareUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ChoiceFragment extends Fragment implements ChoiceView, AdapterView.OnItemClickListener, CouponUrlView {
    private View view;
    private ChoicePresenter choicePresenter;
    private RecyclerView mRecyclerView;
    /**
     * Page number of the latest request: 0 means the next result replaces the list and ends a
     * refresh, higher values append and end a load-more.
     */
    private int pageIndex = 0;
    public String mTitle;
    private BaseRecyclerAdapter<ChoiceBean> mAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Static, so one value is shared by every instance of this fragment; initView starts an
     * automatic refresh only while it is true.
     */
    private static boolean isFirstEnter = true;
    private List<ChoiceBean> mChoiceBeanList = new ArrayList<>();
    private CouponUrlPresenterImpl mCouponUrlPresenter;
    /**
     * Filled from SPUtils in initView or by the latest click; showCouponUrl relies on buyOrShare
     * and mModelComment still holding what the click that sent the request stored.
     */
    private String tbCode, stringPath, jDUrlShort, buyOrShare, invitationCode, mModelComment, uid;


    /**
     * The title is kept in a plain field, not in the fragment's arguments bundle.
     */
    public static ChoiceFragment getInstance(String title) {
        ChoiceFragment sf = new ChoiceFragment();
        sf.mTitle = title;
        return sf;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so initView and all its listeners
        // are set up once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fr_simple_card, null);
            initView();
        }
        // A cached view can still be attached to the container from an earlier pass, and Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    /**
     * Reads the stored codes and user id, with "1" passed as the fallback for "UID", creates both
     * presenters with this fragment as their view, then wires the list and the refresh listeners.
     */
    private void initView() {
        tbCode = String.valueOf(SPUtils.get(getContext(), "tbCode", ""));
        invitationCode = String.valueOf(SPUtils.get(getContext(), "invitationCode", ""));
        uid = String.valueOf(SPUtils.get(getContext(), "UID", "1"));
        choicePresenter = new ChoicePresenterImpl(this, getContext());
        mCouponUrlPresenter = new CouponUrlPresenterImpl(this, getContext(), true);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        // Only starts the refresh; the page-0 request itself comes from the OnRefreshListener
        // registered at the end of this method.
        if (isFirstEnter) {
            refreshLayout.autoRefresh();
        }
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(
                new SpaceItemDecoration(getContext())
                        .setSpace(1)
                        .setSpaceColor(0xFFECECEC));
        // mChoiceBeanList backs this adapter; showChoice hands new pages to it through refresh or
        // loadMore.
        mRecyclerView.setAdapter(mAdapter = new BaseRecyclerAdapter<ChoiceBean>(mChoiceBeanList, R.layout.item_choice, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final ChoiceBean model, int position) {
                // A null coupon URL becomes an empty string so the presenter calls below always
                // pass a non-null value.
                if (model.getCouponUrl() == null) {
                    model.setCouponUrl("");
                }
                //立即购买
                holder.findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logged logged = new Logged();
                        // Only a result of 1 from checkLogged goes on; any other result ignores
                        // the tap.
                        if (logged.checkLogged(getActivity(), null) == 1) {
                            // APP_TYPE "1" sends tbCode, APP_TYPE "2" sends the stored jdCode and
                            // the first image; any other value does nothing.
                            if (Urls.APP_TYPE.equals("1")) {
                                buyOrShare = "buy";
                                // The coupon URL is passed twice here, once in the slot that the
                                // other calls fill with the first image.
                                mCouponUrlPresenter.loadCouponUrl(uid, model.getGid(), "2", model.getCouponUrl(), model.getTitle(),
                                        model.getCouponUrl(), tbCode, invitationCode);
                            } else if (Urls.APP_TYPE.equals("2")) {
                                buyOrShare = "buy";
                                // An item without images sends an empty picture.
                                mCouponUrlPresenter.loadCouponUrl(uid, model.getGid(), "4", model.getCouponUrl(), model.getTitle(),
                                        model.getImages().isEmpty() ? "" : model.getImages().get(0), String.valueOf(SPUtils.get(getContext(), "jdCode", "")), invitationCode);
                            }
                        }
                    }
                });
                //分享
                (holder.findViewById(R.id.choice_sharemoney)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logged logged = new Logged();
                        if (logged.checkLogged(getActivity(), null) == 1) {
                            // Sharing opens the share popup with all of the item's images and
                            // copies the title to the clipboard, without a coupon request.
                            ShareUtils shareUtils = new ShareUtils(getActivity(), "");
                            shareUtils.showpop(1, model.getImages(), "");
                            StringUtils.copyText(getActivity(), "复制文案成功", model.getTitle());
                        }
                    }
                });
                //商品名
                holder.text(R.id.choice_title, model.getTitle());
                // The share-money label is set only when the stored agency flag is "1".
                String agency = SPUtils.get(getContext(), "agency", "").toString();
                if ("1".equals(agency)) {
                    holder.text(R.id.choice_sharemoney, "分享赚" + model.getShareMoney());
                }
                //建议发送时间
                holder.text(R.id.adviseTime, "建议发送时间  " + DateUtil.getStrTime(model.getAdviseTime()));
                //分享次数
                holder.text(R.id.share_count, "已分享" + model.getShareCount() + "次");
                //图片
                RecyclerView mImgRecyclerView = (RecyclerView) holder.findViewById(R.id.recyclerview_choice_images);
                // Two columns for 0, 1, 2 or 4 images (4 gives a 2 by 2 block), three columns
                // otherwise; for example 5 images fill a row of 3 and a row of 2.
                if (model.getImages().size() == 4 || model.getImages().size() < 3) {
                    mImgRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                } else {
                    mImgRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                }
                mImgRecyclerView.setHasFixedSize(true);
                // With nested scrolling off, drags go to the outer list instead of this inner
                // grid.
                mImgRecyclerView.setNestedScrollingEnabled(false);
                mImgRecyclerView.setAdapter(new BaseRecyclerAdapter<String>(model.getImages(), R.layout.itme_choice_img) {
                    @Override
                    protected void onBindViewHolder(SmartViewHolder holder, final String image, final int position) {
                        holder.imagesizewithheight(getContext(), R.id.choice_img, 4);
                        holder.image(getContext(), R.id.choice_img, image);
                        holder.findViewById(R.id.choice_img).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Every image of the item goes into the preview, not just the
                                // tapped one, each with an empty thumbnail URL; setIndex(position)
                                // then opens it on the tapped image.
                                List<ImageInfo> imageInfoList = new ArrayList<>();
                                for (String originImage : model.getImages()) {
                                    ImageInfo imageInfo = new ImageInfo();
                                    imageInfo.setOriginUrl(originImage);
                                    imageInfo.setThumbnailUrl("");
                                    imageInfoList.add(imageInfo);
                                }
                                ImagePreview.getInstance()
                                        // 上下文，必须是activity
                                        .setContext(getActivity())
                                        // 设置从第几张开始看（索引从0开始）
                                        .setIndex(position)
                                        //设置图片列表
                                        .setImageInfoList(imageInfoList)
                                        //显示下载按钮
                                        .setShowDownButton(true)
                                        // 设置加载策略
                                        .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                                        // 设置下载文件夹的名称
                                        .setFolderName("BigImageViewDownload")
                                        // 设置放大缩小的参数(分别为 最小 中等 最大)
                                        .setScaleLevel(1, 3, 8)
                                        // 缩放动画时长
                                        .setZoomTransitionDuration(300)
                                        // 启动
                                        .start();
                            }
                        });

                    }
                });

                RecyclerView mCommentRecyclerView = (RecyclerView) holder.findViewById(R.id.recyclerview_choice_kouling);
                mCommentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                mCommentRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mCommentRecyclerView.setHasFixedSize(true);
                mCommentRecyclerView.setNestedScrollingEnabled(false);
                // Each string from getComment becomes its own row with a copy button.
                mCommentRecyclerView.setAdapter(new BaseRecyclerAdapter<String>(model.getComment(), R.layout.itme_chocie_kouling) {
                    @Override
                    protected void onBindViewHolder(SmartViewHolder holder, final String modelComment, int position) {
                        holder.text(R.id.kouling, modelComment);
                        holder.findViewById(R.id.copy_text).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stored before any request because showCouponUrl later writes the
                                // returned code or short link into this text.
                                mModelComment = modelComment;
                                // A text with the code placeholder asks for a code with tbCode,
                                // one with the link placeholder asks for a short link with jdCode,
                                // and any other text is copied at once with no request.
                                if (modelComment.contains("$淘口令$")) {
                                    buyOrShare = "share";
                                    mCouponUrlPresenter.loadCouponUrl(uid, model.getGid(), "1", model.getCouponUrl(), model.getTitle(),
                                            model.getImages().isEmpty() ? "" : model.getImages().get(0), tbCode, invitationCode);
                                } else if (modelComment.contains("$链接$")) {
                                    buyOrShare = "share";
                                    mCouponUrlPresenter.loadCouponUrl(uid, model.getGid(), "4", model.getCouponUrl(), model.getTitle(),
                                            model.getImages().isEmpty() ? "" : model.getImages().get(0), String.valueOf(SPUtils.get(getContext(), "jdCode", "")), invitationCode);
                                } else {
                                    StringUtils.copyText(getActivity(), "复制成功", modelComment);
                                }
                            }
                        });
                    }
                });
            }

        });
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to the first page so that showChoice replaces the list and hideProgress
                // ends the refresh.
                pageIndex = 0;
                choicePresenter.loadChoice(uid, "5", "" + pageIndex);
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request: after two load-mores page 2 is requested and its
                // result is appended.
                pageIndex++;
                choicePresenter.loadChoice(uid, "5", "" + pageIndex);
            }
        });
    }

    @Override
    public void showProgress() {
    }

    /**
     * 拿到优惠链接或口令后跳转或复制文案
     */
    @Override
    public void showCouponUrl(CouponUrlBean bean, String goodID) {
        // The checks run in order. Under APP_TYPE "1", a coupon URL takes priority over a code. A
        // null or empty field falls through to the next check, and the last check shows the
        // expired-coupon toast. A code is copied only for a copy click, never for a buy.
        if (bean.getCouponUrl() != null && !bean.getCouponUrl().equals("") && Urls.APP_TYPE.equals("1")) {
            stringPath = bean.getCouponUrl().replace("https://", "taobao://");
            ShareUtils.toTaoBao(getContext(), stringPath);
        } else if (bean.getTbCode() != null && !bean.getTbCode().equals("") && Urls.APP_TYPE.equals("1") && buyOrShare.equals("share")) {
            // The placeholder in the copy row clicked last is replaced by the returned code.
            StringUtils.copyText(getActivity(), "复制成功", mModelComment.replace("$淘口令$", bean.getTbCode()));
        } else if (bean.getUrl_short() != null && !bean.getUrl_short().equals("") && Urls.APP_TYPE.equals("2")) {
            // With a short link, a copy click fills the link placeholder, while a buy click opens
            // the link instead.
            if (buyOrShare.equals("share")) {
                StringUtils.copyText(getActivity(), "复制成功", mModelComment.replace("$链接$", bean.getUrl_short()));
            } else if (buyOrShare.equals("buy")) {
                ShareUtils.toJingDong(getContext(), bean.getUrl_short());
            }
        } else {
            Toast.makeText(getContext(), "优惠券已失效", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showChoice(List<ChoiceBean> choiceList) {
        // pageIndex still holds the value set by the refresh or load-more that sent this request.
        if (pageIndex == 0) {
            mAdapter.refresh(choiceList);
        } else {
            mAdapter.loadMore(choiceList);
        }
    }

    @Override
    public void hideProgress() {
        // After page 0 the no-more-data state is cleared, so load-more works again after a
        // refresh.
        if (pageIndex == 0) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showLoadFailMsg() {
    }

    /**
     * Required by the interface; taps are handled by the per-view listeners set in
     * onBindViewHolder.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }
}
