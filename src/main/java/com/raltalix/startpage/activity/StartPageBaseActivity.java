/*
 * Base activity that creates a new StartPageModel in onCreate and offers typed view lookup and
 * class-based activity launching; subclasses must call super.onCreate before touching pageModel.
 */
package com.raltalix.startpage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.raltalix.startpage.data.StartPageModel;

/**
 * 启动页面BaseActivity
 */
public class StartPageBaseActivity extends Activity {
    public StartPageModel pageModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageModel =new StartPageModel();
    }

    /**
     * The cast is unchecked, so a wrong target type fails where the result is assigned.
     */
    protected <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    protected void openActivity(Class<?> pClass) {
        Intent intent = new Intent(this, pClass);
        startActivity(intent);
    }
}
