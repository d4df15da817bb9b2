/*
 * Shared Chinese UI strings: progress prompts, verification-code results, route-step words, time
 * and distance units, fare labels, and friend and logout notices. All are static final literals,
 * so they are inlined at compile time, and a changed value reaches a caller only when that caller
 * is recompiled.
 */
package com.raltalix.cct.base.common;

public class ZXCommon {

    /**
     * Unit words: DISTANCE reads kilometres and LENGTH reads metres.
     */
    public static final String DISTANCE = "千米";
    public static final String LENGTH = "米";
    public static final String QUERY = "正在查询…";
    /**
     * The message shown after verification succeeds, before the next screen opens.
     */
    public static final String VERIFY_SUCCEED = "验证成功，正在跳转...";
    public static final String PHONE_NOT_CORRECT = "手机号码不正确!";
    public static final String AGAIN_ACQUIRE_CODE = "请重新获取验证码!";
    public static final String CODE_FAILURE = "验证码发送失败!";
    /**
     * The text tells the user to wait 60 seconds; nothing here enforces that wait.
     */
    public static final String CODE_FREQUENTLY = "发送验证码过于频繁,60秒后再获取！";
    public static final String ACQUIRE_CODE_SUCCEED = "获取验证码成功";
    public static final String CODE_VERSIONS_FAILURE = "获取失败，请对本应用进行版本更新或者联系客服为您解决!";
    public static final String START_OFF = "出发";
    public static final String ARRIVE = "到达";
    public static final String TERMINAL = "终点站";
    /**
     * START and END hold the single characters for "first" and "last", while START_AND_END_TIME is
     * the full "first and last bus:" label.
     */
    public static final String START = "首";
    public static final String START_AND_END_TIME = "首末班车：";
    public static final String END = "末";
    public static final String TIME_OUT = "网络异常，请检查网络连接!";
    public static final String GET_PACK = "正在领取红包中...";
    public static final String LOADING = "加载中…";
    public static final String REGISTER = "正在注册…";
    public static final String LOGIN = "登录中…";
    public static final String LOGOUT = "正在退出…";
    public static final String SEARCH_FRIEND = "搜索中";
    public static final String LATER = "请稍后…";
    public static final String COMMIT_USRR_INFO = "正在提交个人信息中...";
    public static final String LOADING_SAVE_IMAGE = "正在保存图片…";
    public static final String RIDE = "乘坐";
    /**
     * HOUR, MINUTE and SEC are duration unit words; MINUTE is the short form.
     */
    public static final String HOUR = "小时";
    public static final String MINUTE = "分";
    public static final String SEC = "秒";
    public static final String FROM = "从";
    /**
     * PRICE and ALL_COST end with a colon and a space, and PRICE_ELEMENT is the yuan unit word.
     */
    public static final String PRICE = "票价: ";
    public static final String ALL_COST = "全程票价: ";
    public static final String PRICE_ELEMENT = "元";
    public static final String LOGOUT_PROMPT = "您已经在另一台移动设备上登录，您在本设备已下线！";
    public static final String GET_ON_BUS = "上车";
    public static final String GET_OFF_BUS = "下车";
    public static final String WALK_TO = "步行到";
    public static final String START_POINT = "起点";
    public static final String END_POINT = "终点";
    public static final String WALK = "步行";
    public static final String JSON_ERROE = "数据解析异常，请稍后重试!";
    public static final String USER_SENDMESSAGE_ERROR = "消息发送失败";
    public static final String USER_FRIEND_SUCCESS = "已添加";
    public static final String USER_FRIEND_REFUSE = "已拒绝";
    public static final String USER_FRIEND_QUERYINFO_ERROR = "同步好友信息异常";
    /**
     * Ends with "error code is", so it reads complete only once a code is appended.
     */
    public static final String USER_FRIEND_DELETE_ERROR = "好友删除失败 错误代码为";
    /**
     * The two line breaks make this show as three lines.
     */
    public static final String ATTENTION_ZHIXINGBUS = "亲，微信搜索并关注我们的公众号\n（智行公交或者zx-bus）即可领取\n兑换现金哦！";
    public static final String APP_RUNTIME_ERROR = "软件运行异常，错误日志已提交";
    public static final String MYLOCATION = "我的位置";
    public static final String WALK_EMOJI = "[步行]";
    public static final String VERIFY="验证";
    /**
     * The parentheses are part of the text, which reads "(closest to me)".
     */
    public static final String RECENTLY="(离我最近)";
    public static final String ABOUT="约";

}
