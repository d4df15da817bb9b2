// Plain stand-in for the Eros framework host (written from the project's calls): a page embedded as a fragment, shown as a plain view naming the page.
package com.eros.framework.fragment;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;

/**
 * The subclass sets mContainer when it makes its view; renderPage() shows the page url and params
 * there as a TextView. Each render makes a new page instance and destroys the one before.
 */
public abstract class AbstractWeexFragment extends Fragment {
    protected ViewGroup mContainer;
    private WXSDKInstance mWXSDKInstance;
    private String mPageUrl;
    private String mParams;

    public void setPageUrl(String pageUrl) {
        mPageUrl = pageUrl;
    }

    /**
     * The params as JSON text.
     */
    public void setParams(String params) {
        mParams = params;
    }

    public void renderPage() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.destroy();
        }
        mWXSDKInstance = new WXSDKInstance();
        if (mContainer != null) {
            mContainer.removeAllViews();
            TextView page = new TextView(mContainer.getContext());
            page.setText("Weex 页面：" + mPageUrl + "\n参数：" + mParams);
            mContainer.addView(page);
        }
        postRender();
    }

    /**
     * Called after each render.
     */
    protected void postRender() {
    }

    public WXSDKInstance getWXSDKInstance() {
        return mWXSDKInstance;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.destroy();
        }
    }
}
