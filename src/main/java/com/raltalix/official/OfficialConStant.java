/*
 * Relative paths for the Official requests; the first two join the official/v1 base, the last the
 * third-party host.
 */
package com.raltalix.official;

public class OfficialConStant {
    /**
     * 验证用户登录
     */
    static final String VALIDATE_USER_LOGIN = "user/validateUserLogin";

    /**
     * 验证三方用户
     */
    static final String VALIDATE_DX_USER = "dongXun/validateDxUser";


    /**
     * 获取用户任务
     */
    static final String GET_USER_TASKS = "api/App/AppUser/GetUserTasks";


}
