/*
 * Declares the operations of a user-account client: profile queries and edits, registration and
 * password handling, verification-code and password login, logout, the start page, index icons,
 * recommendation info, risk-management uploads and usage reporting. Every method returns void, so
 * no result comes back through a return value; the input beans shown, such as GetIndexIconInput
 * and FindRecommendInfoInput, carry a ModulesCallback typed for their result. Each method takes
 * one input bean except downloadClient, which takes nothing. Implementations decide how each call
 * is carried out, and the interface sets no order between calls.
 */
package raltalix.poseidon;

import raltalix.beans.inputbeans.poseidon.CheckRegisterPhoneInput;
import raltalix.beans.inputbeans.poseidon.ClientUpgradeInput;
import raltalix.beans.inputbeans.poseidon.FindPasswordWithPhoneInput;
import raltalix.beans.inputbeans.poseidon.GetClientStartPageInput;
import raltalix.beans.inputbeans.poseidon.GetIndexIconInput;
import raltalix.beans.inputbeans.poseidon.GetValidateCodeInput;
import raltalix.beans.inputbeans.poseidon.IsLoginInput;
import raltalix.beans.inputbeans.poseidon.LoginByCodeInput;
import raltalix.beans.inputbeans.poseidon.LoginPhonePwdInput;
import raltalix.beans.inputbeans.poseidon.LogoutInput;
import raltalix.beans.inputbeans.poseidon.LogoutUserInput;
import raltalix.beans.inputbeans.poseidon.QueryUserBaseInfoInput;
import raltalix.beans.inputbeans.poseidon.RegisterDrivierPhoneInput;
import raltalix.beans.inputbeans.poseidon.ReportedAppUserUseInput;
import raltalix.beans.inputbeans.poseidon.ReportedUserSysTypeInput;
import raltalix.beans.inputbeans.poseidon.ResetPwdInput;
import raltalix.beans.inputbeans.poseidon.UpdateBaseInfoInput;
import raltalix.beans.inputbeans.poseidon.UpdatePwdInput;
import raltalix.beans.inputbeans.poseidon.UpdateUserNicknameInput;
import raltalix.beans.inputbeans.poseidon.riskManageCheckCode.RiskManageCheckCodeInput;
import raltalix.beans.inputbeans.poseidon.riskManageCheckCode.RiskManageCheckEquipmentInput;
import raltalix.beans.inputbeans.poseidon.userqrcode.AddRecommendUserInput;
import raltalix.beans.inputbeans.poseidon.userqrcode.FindRecommendInfoInput;
import raltalix.beans.inputbeans.poseidon.userqrcode.UpdateRecommendInfoInput;

/**
 * userIsActive accepts the same CheckRegisterPhoneInput type as checkRegisterPhone, so a caller
 * builds that bean for both. logoutUser and logout are separate methods that take different
 * inputs, LogoutUserInput and LogoutInput, so callers must choose the one for the operation they
 * want. Names such as updataBaseInfo and registerDrivierPhone are spelled as shown, and
 * implementations must match them exactly. Adding a method here forces every implementing class to
 * add it too.
 */
public interface IPoseidon {
    /**
     * 查询用户基本信息
     */
    public void queryUserBaseInfo(QueryUserBaseInfoInput input);

    /**
     * 退出登录，通知服务器
     */

    public void logoutUser(LogoutUserInput input);

    /**
     * 修改用户基本信息
     */
    public void updataBaseInfo(UpdateBaseInfoInput input);

    /**
     * 修改用户昵称
     */

    public void updateUserNickname(UpdateUserNicknameInput input);

    /**
     * 客户端升级通知接口
     */
    public void clientUpgrade(ClientUpgradeInput input);

    /**
     * 下载客户端
     */
    public void downloadClient();

    /**
     * 注册账号，手机接口
     */
    public void registerDrivierPhone(RegisterDrivierPhoneInput input);

    /**
     * 使用手机获取用户是否存在接口
     */
    public void checkRegisterPhone(CheckRegisterPhoneInput input);

    /**
     * 修改用户密码
     */
    public void updatePwd(UpdatePwdInput input);

    /**
     * 重置用户密码
     */
    public void resetPwd(ResetPwdInput input);


    /**
     * 获取验证码
     */
    public void getValidateCode(GetValidateCodeInput input);

    /**
     * 验证码登录
     */
    public void loginByCode(LoginByCodeInput input);

    /**
     * 手机号密码登录
     */
    public void loginPhonePwd(LoginPhonePwdInput input);

    /**
     * 找回密码
     */
    public void findPasswordWithPhone(FindPasswordWithPhoneInput input);

    /**
     * 查询app启动页
     */
    public void getClientStartPage(GetClientStartPageInput input);

    /**
     * 查询app用户是否还存活
     */
    public void userIsActive(CheckRegisterPhoneInput input);

    /**
     * 微服务查询APP图标接口
     */
    public void getIndexIcon(GetIndexIconInput input);

    /**
     * 登出
     */
    public void logout(LogoutInput input);

    /**
     * 是否登录
     */
    public void isLogin(IsLoginInput input);

    /**
     * 添加推荐用户
     */
    public void addRecommendUser(AddRecommendUserInput input);


    /**
     * 查询推荐信息
     */
    public void findRecommendInfo(FindRecommendInfoInput input);

    /**
     *更新推荐信息
     */
    public void updateRecommendInfo(UpdateRecommendInfoInput input);

    /**
     *百融收集的设备信息上传
     */
    public void riskManageCheckEquipment(RiskManageCheckEquipmentInput input);

    /**
     *百融 通过短信验证码收集设备指纹信息
     */
    public void riskManageCheckCode(RiskManageCheckCodeInput input);

    /**
     * app应用使用情况上报
     */
    public void reportedAppUserUse(ReportedAppUserUseInput input);

    /**
     * 下载app上报接口
     */
    public void reportedUserSysType(ReportedUserSysTypeInput input);

}
