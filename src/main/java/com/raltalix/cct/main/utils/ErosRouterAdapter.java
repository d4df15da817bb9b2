package com.raltalix.cct.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.eros.framework.model.RouterModel;
import com.raltalix.cct.base.app.SimpleWeexActivity;
import com.taobao.weex.bridge.JSCallback;

/**
 * 打开 Weex 页面：页面参数放在 "ROUTERPARAMS" 里交给 SimpleWeexActivity
 */
public class ErosRouterAdapter {
    private static ErosRouterAdapter instance;

    private ErosRouterAdapter() {
    }

    public static ErosRouterAdapter getInstance() {
        if (instance == null) {
            synchronized (ErosRouterAdapter.class) {
                if (instance == null) {
                    instance = new ErosRouterAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * routerModelJson 为 RouterModel 的 JSON；其中没有 url 时用 pageUrl。
     * jsCallback 为页面回传结果的回调，调用方都传 null，这里不使用。
     */
    public void open(Context context, String pageUrl, String routerModelJson, JSCallback jsCallback) {
        RouterModel routerModel = JSON.parseObject(routerModelJson, RouterModel.class);
        if (routerModel == null) {
            routerModel = new RouterModel();
        }
        if (routerModel.url == null) {
            routerModel.url = pageUrl;
        }
        Intent intent = new Intent(context, SimpleWeexActivity.class);
        intent.putExtra("ROUTERPARAMS", routerModel);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
