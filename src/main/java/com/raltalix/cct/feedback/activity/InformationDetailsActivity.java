/*
 * Shows one information item fetched by the Id extra: onCreate reads the extra, shows a loading
 * dialog and sends a queryTccNewById request through the application's Hades scheduler. On a
 * success with rc 0, the title, updater and update time are filled at once. The HTML body is
 * parsed on a worker thread whose image getter tries to download each embedded image, and the
 * result is posted back to handler. The handler, created in onCreate, puts the parsed text into
 * content_tv on the main thread. Transport errors and non-zero rc values both end in the same
 * failure toast, and the loading dialog is dismissed on every response.
 */
package com.raltalix.cct.feedback.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.DeviceUtils;
import com.raltalix.cct.regularBus.utils.DateUtils;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hades.QueryTccNewByIdCBBean;
import raltalix.beans.inputbeans.hades.QueryTccNewByIdInput;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class InformationDetailsActivity extends TccBaseActivity implements EcLoadingDialog.AppsLoadingDialogListener {

    private ImageView information_return;

    private TextView content_tv;
    private TextView creater_tv;
    private TextView time_tv;
    private TextView title_tv;
    /**
     * Identifier from the launching intent's Id extra; it is sent as the request's id.
     */
    private String Id;
    // 标识
    private String deviceNo;

    /**
     * Created with this activity as its listener, so the dialog itself can call
     * onCancelLoadingDialog.
     */
    private EcLoadingDialog loadingDialog;

    /**
     * Receives the parsed body from the worker thread, because content_tv may only be changed on
     * the main thread whose looper this handler is bound to.
     */
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_detail);
        deviceNo = DeviceUtils.getUUId(this);
        Id = getIntent().getStringExtra("Id");
        loadingDialog = new EcLoadingDialog(InformationDetailsActivity.this, R.style.LoadingDialog, this);
        initView();
        requestTnformation();
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // 0x0101 is the code the worker thread sets on its message; messages with any
                // other code are passed on without touching the view.
                if(msg.what == 0x0101){
                    content_tv.setText( (CharSequence) msg.obj);
                }
                super.handleMessage(msg);
            }
        };
    }

    private void initView() {
        information_return = (ImageView) findViewById(R.id.information_return);
        time_tv = (TextView) findViewById(R.id.information_time);
        content_tv = (TextView) findViewById(R.id.information_content);
        creater_tv = (TextView) findViewById(R.id.information_creater);
        title_tv = (TextView) findViewById(R.id.information_title_tv);
        information_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestTnformation() {
        if (loadingDialog != null) {
            // Shown before the request so it covers the wait; both callbacks dismiss it through
            // onCancelLoadingDialog.
            loadingDialog.show(DateUtils.getString(InformationDetailsActivity.this, R.string.str_loading));
        }
        QueryTccNewByIdInput input = new QueryTccNewByIdInput();
        input.setId(Id);
        input.setCallBack(new ModulesCallback<QueryTccNewByIdCBBean>(QueryTccNewByIdCBBean.class) {
            @Override
            public void onError(int i, String s) {
                onCancelLoadingDialog();
                CustonBaseToast.CustonBaseToast(InformationDetailsActivity.this, "资讯信息请求失败！",Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(final QueryTccNewByIdCBBean body) {
                onCancelLoadingDialog();
                // rc 0 marks a successful query; any other value gets the same toast as a
                // transport error.
                if (body.getRc() == 0) {
                            title_tv.setText(body.getRm().getTitle());
                // Html.fromHtml calls the image getter synchronously for each img tag, and the
                // getter does blocking network reads, so parsing must run off the main thread.
                new Thread(new Runnable() {
                    // Taken from the message pool when the Runnable is built, and sent once when
                    // run finishes.
                    Message msg = Message.obtain();
                    @Override
                    public void run() {
                        Html.ImageGetter imageGetter = new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String source) {
                                Drawable drawable = null;
                                URL url;
                                try {
                                    url = new URL(source);
                                    // Blocking read of the image source; the finally block closes
                                    // the stream even if decoding throws.
                                    InputStream is = url.openStream();
                                    try {
                                        drawable = Drawable.createFromStream(is, null);
                                    } finally {
                                        is.close();
                                    }
                                    // 图片无法解码时返回 null
                                    if (drawable != null) {
                                        // A drawable's bounds start at zero size, which would
                                        // leave the image invisible in the text, so it is given
                                        // its intrinsic width and height.
                                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                    }
                                } catch (MalformedURLException e) {
                                    // A malformed URL or a failed read only logs and leaves
                                    // drawable null, so one bad image does not stop the rest of
                                    // the body from rendering.
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return drawable;
                            }
                        };
                        Spanned sp = Html.fromHtml(body.getRm().getContent(), imageGetter, null);
                        msg.what = 0x0101;
                        msg.obj = sp;
                        // Hands the Spanned to the main thread; see the handler set up in
                        // onCreate.
                        handler.sendMessage(msg);
                    }
                }).start();
                        // LinkMovementMethod makes links in the body clickable and lets the text
                        // scroll; it is set here, before the worker thread's text arrives.
                        content_tv.setMovementMethod(LinkMovementMethod.getInstance()); // 内容可滑动
                        creater_tv.setText(body.getRm().getUpdater());
                        time_tv.setText(body.getRm().getUpdateTime());


                } else {
                    CustonBaseToast.CustonBaseToast(InformationDetailsActivity.this, "资讯信息请求失败！",Toast.LENGTH_SHORT);
                }
            }

        });
        // Sends the request; the callback set on input above handles the response.
        TccApplication.getInstance().Scheduler("Hades", "queryTccNewById", input);
    }



    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a back key press, removes this activity through TccActivityManager; returning false
        // for every key reports it as not handled here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    TccActivityManager.getInstance().popOneActivity(this);
                }
                break;
        }
        return false;
    }
}
