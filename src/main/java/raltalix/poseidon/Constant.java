/*
 * Collects string keys for user account, login, start page, icon, recommendation and reporting
 * operations, plus one integer code for a successful request. Most values are short snake_case or
 * camelCase names, while a few are slash-separated relative paths with no leading slash. All are
 * compile-time constants, so Java inlines them into referencing classes, and changing one means
 * recompiling those classes.
 */
package raltalix.poseidon;

/**
 * Holds only static final fields and no methods; REQUEST_SUCCESS_CODE is the single int, with
 * value zero, and every other field is a String.
 */
public class Constant {
    //查询用户基本信息
    public static final String QUERY_USER_BASE_INFO = "query_user_base_info";
    //修改用户基本信息
    public static final String UPDATE_USER_BASE_INFO = "update_user_base_info";
    //修改昵称
    public static final String UPDATE_USER_NICKNAME = "update_user_nickname";
    //客户端升级
    public static final String GET_CLIENT_UPGRADE = "get_client_upgrade";
    //注册账号，手机接口
    public static final String REGISTER_PHONE = "register_phone";
    //使用手机获取用户是否存在接口
    public static final String CHECK_REGISTER_PHONE = "check_register_phone";
    //修改密码
    public static final String UPDATE_PWD = "update_pwd";
    //使用手机重新设置密码接口
    public static final String RESET_PWD = "reset_pwd";
    //获取验证码
    public static final String GET_VALIDATE_CODE = "get_validate_code";
    //验证码登录
    public static final String LOGIN_BY_CODE = "login_by_code";
    //手机号密码登录
    public static final String LOGIN_PHONE = "login_phone";
    //请求成功code
    public static final int REQUEST_SUCCESS_CODE = 0;
    //退出登录接口
    public static final String LOGOUT_USER = "poseidon/v1/cloud/logout";
    //查询app启动页
    public static final String GET_CLIENT_START_PAGE = "get_client_start_page";
    //查询app用户是否还存活
    public static final String USER_IS_ACTIVE = "user_is_active";
    //微服务查询APP图标接口
    public static final String FIND_APP_INDEX_ICON = "poseidon/v1/appIndexIcon/findAppIndexIconCon";
    //登出
    public static final String LOGOUT = "logout";
    //是否登录
    public static final String IS_LOGIN = "is_login";
    //推荐信息
    public final static String ADD_RECOMMEND_USER = "addRecommendUser";
    /**
     * This value, the next one and ADD_RECOMMEND_USER are camelCase, unlike the snake_case keys
     * above, so each must be written exactly as it stands.
     */
    public final static String FINDRECOMMENDINFO ="findRecommendInfo";
    public final static String UPDATERECOMMENDINFO ="updateRecommendInfo";
    //百融收集的设备信息上传
    public final static String  RISK_MANAGE_CHECK_EQUIPMENT = "hrea/v1/pay/user/risk/manage/checkEquipment";
    //百融 通过短信验证码收集设备指纹信息
    public final static String RISK_MANAGE_CHECK_CODE = "hrea/v1/pay/user/risk/manage/checkCode";
    //app应用使用情况上报
    public final static String REPORTED_APP_USER_USE = "reported_app_user_use";
    //下载app上报接口
    public final static String REPORTED_USER_SYS_TYPE = "reported_user_sys_type";
}
