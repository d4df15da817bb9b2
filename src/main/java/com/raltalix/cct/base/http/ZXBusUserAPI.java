/*
 * Account, notice, activity and correction requests each build a form map and post it with
 * ZXBusHttp.post to a user URL, then read rc, rm or rl from the reply and post one event. Some
 * callbacks also change local state before posting: a login stores the user in MasterManager, a
 * birthday change updates MasterManager, system messages are saved to or deleted from the local
 * database, and new notices set a flag on CityManager. The integer and string helpers give 0 and
 * "" for missing fields, so events never carry a null id or throw on an absent rm.
 */
package com.raltalix.cct.base.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltalix.cct.base.data.ZXBusAfinalDbUtil;
import com.raltalix.cct.base.entity.SysNoticeEvent;
import com.raltalix.cct.base.entity.ZXBusCommitLineCorrectionEvent;
import com.raltalix.cct.base.entity.ZXBusGetActivityPropertiesEvent;
import com.raltalix.cct.base.entity.ZXBusLoginEvent;
import com.raltalix.cct.base.entity.ZXBusRegisterCodeEvent;
import com.raltalix.cct.base.entity.ZXBusRegisterEvent;
import com.raltalix.cct.base.entity.ZXBusResetPasswordEvent;
import com.raltalix.cct.base.entity.ZXBusSysEvent;
import com.raltalix.cct.base.entity.ZXBusUpdateBirthdayEvent;
import com.raltalix.cct.base.manager.CityManager;
import com.raltalix.cct.bus.entity.MasterInfoModel;
import com.raltalix.cct.bus.entity.ZXBusSysInfoModel;
import com.raltalix.cct.bus.user.manager.MasterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The bus account, system notices, activity settings and line corrections of the public-bus
 * backend. Each call returns at once; its result is posted on the (de.greenrobot) EventBus.
 */
public class ZXBusUserAPI {

    /**
     * Shared by every callback; Gson is thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * Gives 0 when rm is null, the key is absent or its value is JSON null; {"photoVersion":3}
     * gives 3, {} gives 0.
     */
    private static int integer(JsonObject rm, String key) {
        return rm != null && rm.has(key) && !rm.get(key).isJsonNull() ? rm.get(key).getAsInt() : 0;
    }

    /**
     * Gives "" in the same three cases, so callers can pass the result straight into events and
     * MasterManager.
     */
    private static String string(JsonObject rm, String key) {
        return rm != null && rm.has(key) && !rm.get(key).isJsonNull() ? rm.get(key).getAsString() : "";
    }

    /**
     * 线路纠错
     */
    public static void commitLineCorrection(String userId, int roadId, int direction, String cityId, String tel,
                                            double longitude, double latitude, String content) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("roadId", roadId);
        params.put("direction", direction);
        params.put("cityId", cityId);
        params.put("tel", tel);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("content", content);
        ZXBusHttp.post(ZXBusUrlConfig.getUserUrl("commit_line_correction"), params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                // With no reply, rc reads -1, so the event carries status -1 and code -1.
                int status = ZXBusHttp.rc(body) == 0 ? 0 : -1;
                // The raw rc goes along with status so subscribers can tell backend codes apart.
                EventBus.getDefault().post(new ZXBusCommitLineCorrectionEvent(status, ZXBusHttp.rc(body)));
            }
        });
    }

    /**
     * 查询所在城市的系统消息。保存类通知（type 1）存入本地，已存过的不再发出；撤回的通知
     * （actionFlag 不为 0）从本地删除后发出，由页面移除。
     */
    public static void querySysMsg(String adCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("adCode", adCode);
        ZXBusHttp.post(ZXBusUrlConfig.getUserUrl("query_sys_msg"), params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                JsonElement rl = ZXBusHttp.rl(body);
                // A failed request or a reply without an "rl" array posts no ZXBusSysEvent at all.
                if (rl == null) {
                    return;
                }
                for (JsonElement element : rl.getAsJsonArray()) {
                    // Each entry is decoded on its own, so the flags below are checked per
                    // message.
                    ZXBusSysInfoModel model = GSON.fromJson(element, ZXBusSysInfoModel.class);
                    // A withdrawn message is deleted and still posted; a type 1 message is posted
                    // only when saveSysInfoModel returns true; any other type is posted every time
                    // without being stored.
                    if (model.getActionFlag() != 0) {
                        ZXBusAfinalDbUtil.deleteSysInfoModel(model);
                    } else if (model.getType() == 1 && !ZXBusAfinalDbUtil.saveSysInfoModel(model)) {
                        continue;
                    }
                    EventBus.getDefault().post(new ZXBusSysEvent(model));
                }
            }
        });
    }

    /**
     * 查询最近的系统通知；有通知时标记新通知并发出 SysNoticeEvent(1)
     */
    public static void querySysNotices(int start, int pageSize, boolean isRead) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("start", start);
        params.put("pageSize", pageSize);
        params.put("isRead", isRead);
        ZXBusHttp.post(ZXBusUrlConfig.getUserUrl("query_sys_notices"), params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                JsonElement rl = ZXBusHttp.rl(body);
                // An empty list or a failed request changes nothing; the flag is set before the
                // event is posted, so a subscriber that reads it already sees true.
                if (rl != null && rl.getAsJsonArray().size() > 0) {
                    CityManager.setNewSysNotice(true);
                    EventBus.getDefault().post(new SysNoticeEvent(1));
                }
            }
        });
    }

    /**
     * 查询城市的活动配置
     */
    public static void getActivityProperties(String userId, String clientId, String equipmentId, int cityId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("clientId", clientId);
        params.put("equipmentId", equipmentId);
        params.put("cityId", cityId);
        ZXBusHttp.post(ZXBusUrlConfig.getUserUrl("get_activity_properties"), params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                JsonObject rm = ZXBusHttp.rm(body);
                List<String> cityCodes = new ArrayList<String>();
                // A missing or non-array "actCityCodes" leaves cityCodes empty rather than null.
                if (rm != null && rm.has("actCityCodes") && rm.get("actCityCodes").isJsonArray()) {
                    for (JsonElement code : rm.getAsJsonArray("actCityCodes")) {
                        cityCodes.add(code.getAsString());
                    }
                }
                // status depends only on rm being an object, so a reply with rc 0 but no rm still
                // gives -1.
                int status = rm == null ? -1 : 0;
                // androidRedPack reads 0 when rm or the field is missing.
                EventBus.getDefault().post(new ZXBusGetActivityPropertiesEvent(status, integer(rm, "androidRedPack"), cityCodes));
            }
        });
    }

    /**
     * 公交账户登录；成功（4）时记下登录的用户
     */
    public static void userLogin(String phone, String password, String clientId, String tUsername, int cityId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("clientId", clientId);
        params.put("tUsername", tUsername);
        params.put("cityId", cityId);
        ZXBusHttp.post(ZXBusUrlConfig.getUserUrl("user_login"), params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                JsonObject rm = ZXBusHttp.rm(body);
                // loginCode is -1 when there was no reply.
                int loginCode = ZXBusHttp.rc(body);
                // Only code 4 with an rm object stores the user; every other code just posts the
                // event.
                if (loginCode == 4 && rm != null) {
                    // A missing "masterInfo" gives a blank model, and the userId from rm is
                    // written into it either way, so the stored model always carries the id.
                    MasterInfoModel info = rm.has("masterInfo") ? GSON.fromJson(rm.get("masterInfo"), MasterInfoModel.class) : new MasterInfoModel();
                    info.setUserId(string(rm, "userId"));
                    // login runs before the event is posted, so subscribers already see the stored
                    // user and token.
                    MasterManager.login(string(rm, "userId"), string(rm, "tokenId"), info);
                }
                // Posted for every outcome; without rm the userId is "" and photoVersion is 0.
                EventBus.getDefault().post(new ZXBusLoginEvent(ZXBusHttp.status(body), loginCode,
                        string(rm, "userId"), integer(rm, "photoVersion")));
            }
        });
    }

    /**
     * 登录后向后台请求推荐订单号
     */
    public static void querySuggestOrderNo(String userId, int cityId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("cityId", cityId);
        ZXBusHttp.post(ZXBusUrlConfig.getUserUrl("query_suggest_order_no"), params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
            }
        });
    }

    /**
     * 修改生日和性别；成功时更新本地资料
     */
    public static void updateUserBirthday(String userId, final String birthday, String tokenId, String deviceId,
                                          final int gender, int cityId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("birthday", birthday);
        params.put("tokenId", tokenId);
        params.put("deviceId", deviceId);
        params.put("gender", gender);
        params.put("cityId", cityId);
        ZXBusHttp.post(ZXBusUrlConfig.getUserUrl("update_user_birthday"), params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                int status = ZXBusHttp.rc(body) == 0 ? 0 : -1;
                if (status == 0) {
                    // birthday and gender come from the method's final parameters captured by the
                    // callback, not from the reply, and are applied only when rc is 0.
                    MasterManager.updateBirthday(birthday, gender);
                }
                EventBus.getDefault().post(new ZXBusUpdateBirthdayEvent(status, ZXBusHttp.rc(body)));
            }
        });
    }

    /**
     * 获取短信验证码；enterType 2 注册，3 重置密码
     */
    public static void getRegisterCode(String phone, int enterType, int cityId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("enterType", enterType);
        params.put("cityId", cityId);
        ZXBusHttp.post(ZXBusUrlConfig.getUserUrl("get_register_code"), params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                // status(body) is 0 for any JSON object reply, so the outcome of the request is in
                // the rc passed next to it.
                EventBus.getDefault().post(new ZXBusRegisterCodeEvent(ZXBusHttp.status(body), ZXBusHttp.rc(body)));
            }
        });
    }

    /**
     * 手机号注册；注册成功为 5
     */
    public static void phoneRegister(String phone, String password, String code, int cityId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        params.put("cityId", cityId);
        ZXBusHttp.post(ZXBusUrlConfig.getUserUrl("phone_register"), params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                // Same shape as the code request: status says whether a reply came, rc says what
                // it was.
                EventBus.getDefault().post(new ZXBusRegisterEvent(ZXBusHttp.status(body), ZXBusHttp.rc(body)));
            }
        });
    }

    /**
     * 重置密码；成功为 4
     */
    public static void resetPassword(String phone, String password, String code) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        ZXBusHttp.post(ZXBusUrlConfig.getUserUrl("reset_password"), params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                // A missing reply gives status -1 and rc -1.
                EventBus.getDefault().post(new ZXBusResetPasswordEvent(ZXBusHttp.status(body), ZXBusHttp.rc(body)));
            }
        });
    }
}
