/*
 * Central list of server endpoint addresses, each formed by appending an action name to HOST. The
 * endpoint strings are static final and built from constants, so javac inlines them into every
 * class that reads them. Changing HOST or an action name therefore requires recompiling those
 * classes. SHARE_HOST and APP_TYPE are ordinary static fields that any code may reassign at run
 * time, and they are shared by every reader.
 */
package com.java.letao.commons;

public class Urls {
    /**
     * Not final, unlike the endpoints, so its value can be replaced at run time and is not inlined
     * into callers.
     */
    public static String SHARE_HOST = "";//分享地址
    public static String APP_TYPE = "1";
    /**
     * The base ends with a slash after the s= query value, so each action name is appended
     * directly with no separator.
     */
    public static final String HOST = "https://app.market-api.example/home.php?s=AppInterface/";//接口地址
    public static final String wxlogin = HOST + "wxlogin";//微信登录
    public static final String getloginUrl = HOST + "login";//登录
    public static final String getAppImageUrl = HOST + "getAppImage";//欢迎图标
    public static final String getChoiceUrl = HOST + "getChoice";//抢购
    public static final String getUpPasswordUrl = HOST + "upPassword";//修改密码
    public static final String recommenGoodsUrl = HOST + "recommendGoods";//获取推荐商品与 “猜你喜欢”
    public static final String getkeyword = HOST + "getkeyword";//大家都在搜
    public static final String GoodsCategoryUrl = HOST + "getGoodsCategory";//分类商品
    public static final String getGoodsGatherUrl = HOST + "getGoodsGather";//商品详情
    public static final String getUserUrl = HOST + "getUser";//个人中心
    public static final String getpaymentUrl = HOST + "payment";//提现申请
    public static final String getMoreOrderUrl = HOST + "getmoreorder";//获取下级代理
    public static final String getMoreOrderCountUrl = HOST + "getmoreordercount";//获取下级代理总数统计
    public static final String getSysMessageUrl = HOST + "getSysMessage";//获取系统消息
    public static final String getPayrecordUrl = HOST + "payrecord";// 提现记录
    public static final String getsubmittal = HOST + "submittal";// 实名认证
    public static final String getpaymentViewUrl = HOST + "paymentView";
    public static final String getAdWindowUrl = HOST + "getAdWindow";// 首页弹窗广告
    public static final String getGoodsDetailUrl = HOST + "getGoodsDetail";// 获取商品详情
    /**
     * The action segment here is getCouponUrl itself, so the full address ends with that text.
     */
    public static final String getCouponUrl = HOST + "getCouponUrl";// 领券认购
    public static final String getCheckVersions = HOST + "checkVersions";// 版本信息
    public static final String getAdMotionUr = HOST + "adMotion";// 广告弹窗管理
    public static final String getOrderDetailUr = HOST + "getOrderDetail";// 订单详情
    public static final String getSuperSearchUrl = HOST + "superSearch";// 超级搜索
    public static final String getFloatContent = HOST + "getFloatContent";// 搜索（悬浮）
    public static final String getFeature = HOST + "getfeature";// 热门专题
    public static final String getBoutique = HOST + "getboutique";// 精品推荐
    public static final String getFeatureContentUrl = HOST + "getFeatureContent";// 专题内容
    public static final String getGoodsUrl = HOST + "getGoods";// 精品推荐内容
    public static final String getBindWxInfoUrl = HOST + "bindwxinfo";// 绑定微信
    public static final String getIdentity = HOST + "identityUpload";// 身份认证
    public static final String getFastbuyHourUrl = HOST + "getFastbuyHour";// 返回秒杀
    public static final String getFastBuyGoodsUrl = HOST + "fastbuy";// 返回秒杀商品
}
