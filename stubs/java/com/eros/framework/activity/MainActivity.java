// Plain stand-in for the Eros framework host (written from the project's calls): the activity a routed page opens in, shown as a plain view naming the page.
package com.eros.framework.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eros.framework.model.RouterModel;
import com.taobao.weex.WXSDKInstance;

/**
 * Reads the page from the Serializable extra "ROUTERPARAMS". No bundle is loaded: the page is a
 * TextView with its url and params, and rendering is done once onCreate has finished.
 */
public class MainActivity extends AppCompatActivity {
    private WXSDKInstance mWXSDKInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWXSDKInstance = new WXSDKInstance();
        RouterModel routerModel = (RouterModel) getIntent().getSerializableExtra("ROUTERPARAMS");
        TextView page = new TextView(this);
        if (routerModel != null) {
            page.setText("Weex 页面：" + routerModel.url + "\n参数：" + JSON.toJSONString(routerModel.params));
        }
        setContentView(page);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        postRender();
    }

    /**
     * Called once the page is rendered.
     */
    protected void postRender() {
    }

    public WXSDKInstance getWXSDkInstance() {
        return mWXSDKInstance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWXSDKInstance.destroy();
    }
}
