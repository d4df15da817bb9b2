/*
 * Declares the three account requests the Official module serves; each takes an input bean
 * carrying the callback that receives the result or an error.
 */
package com.raltalix.official;

import raltalix.beans.inputbeans.official.GetUserTasksInput;
import raltalix.beans.inputbeans.official.ValidateDxuserInput;
import raltalix.beans.inputbeans.official.ValidateUserLoginInput;

public interface IOfficial {

    /**
     * 验证用户登录
     */
    void validateUserLogin(ValidateUserLoginInput input);

    /**
     * 验证三方用户
     */
    void validateDxUser(ValidateDxuserInput input);

    /**
     * 获取用户任务
     */
    void getUserTasks(GetUserTasksInput input);


}
