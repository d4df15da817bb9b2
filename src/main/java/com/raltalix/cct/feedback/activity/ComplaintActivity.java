/*
 * Collects a complaint form (type, plate number, plate color, occurrence time, reason text,
 * optional name and road) and sends it through the application scheduler. onCreate binds the views
 * and click handlers, builds a date picker covering the past week, and requests the complaint
 * types, which a connectivity receiver requests again whenever mobile or wifi connects. The type
 * and color dialogs report their choices as EventBus events, which the @Subscribe handlers store
 * and display. Submitting checks network, location permission and GPS, then complaintSubmit
 * validates the fields and sends them. showComplaintToast dismisses the loading dialog before each
 * message, so every validation or server reply ends the submitting state.
 */
package com.raltalix.cct.feedback.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.common.Constant;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.base.utils.PermissionUtils;
import com.raltalix.cct.base.utils.ToastUtil;
import com.raltalix.cct.event.SelectorDialogEvent;
import com.raltalix.cct.event.SelectorPlateColorEvent;
import com.raltalix.cct.feedback.interfaces.IComplaint;
import com.raltalix.cct.feedback.persenter.ComplaintPersenter;
import com.raltalix.cct.regularBus.adapter.SpinerAdapter;
import com.raltalix.cct.regularBus.customView.DateTimePickDialogUtil;
import com.raltalix.cct.regularBus.customView.SpinerPopWindow;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.regularBus.utils.DateUtils;
import com.raltalix.cct.schoolBus.customview.CustomDatePicker;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.raltalix.energyfly.core.eros.Exception.ResponseError;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import raltalix.beans.callbackbeans.hades.CommitComplaintCBBean;
import raltalix.beans.callbackbeans.hades.GetComplaintTypeCBBean;
import raltalix.beans.inputbeans.hades.CommitComplaintInput;
import raltalix.beans.inputbeans.hades.GetComplaintTypeInput;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for every form control, as the loading dialog's cancel listener, and
 * as the IComplaint view that the presenter calls back through showDate, showComplaintType,
 * showComplaintToast and submitSucceed.
 */
public class ComplaintActivity extends TccBaseActivity implements View.OnClickListener, EcLoadingDialog.AppsLoadingDialogListener ,
        IComplaint{

    private ScrollView scrollView;
    private TextView time_text,matter_editor_detail_font_count;
    private ImageView type_next,time_next, color_next;
    private TextView text_type, text_color;
    private EditText et_number, et_name, et_road;
    private TextView et_time;
    private EcLoadingDialog loadingDialog;
    private Button submit_btn;
    private RelativeLayout complaint_et_time_block, complaint_plate_color_block;
    private boolean islMaxCount;
    private CustomDatePicker customStartDatePicker;
    /**
     * Formatted "yyyy-MM-dd HH:mm" time one week before initDatePicker ran; it is the picker's
     * lower bound and the position the picker opens at when the time field is empty.
     */
    private String initStartDate;
    /**
     * Null until a getComplaintTypes call succeeds; it is handed unchanged to the type selector
     * dialog.
     */
    private GetComplaintTypeCBBean complaintTypes;
    private ContainsEmojiEditText et_matter;
    private RelativeLayout complaint_lin_complainttype;
    private ImageButton back;
    private TextView title;
    private SpinerPopWindow mSpinerPopWindow;
    private TextView tv_complaintType, plate_color;
    private SpinerAdapter spin_Adapter;
    private ComplaintPersenter complaintPersenter;
    private String value_type;
    /**
     * Set only from location events with positive coordinates; complaintSubmit takes its adcode
     * from CommonLocationManger instead.
     */
    private AMapLocation location;
    /**
     * Numeric code from the last SelectorDialogEvent and 0 before any arrives; this code, not the
     * displayed type text, is what gets submitted.
     */
    private int complaintType;
    BroadcastReceiver connectionReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the toolbar, listener and date picker setup, because those use
        // the view fields it assigns and initDatePicker writes into et_time.
        setContentView(R.layout.activity_complaint);
        initView();
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        initBackToolbar(back);
        initToolBar(title);
        setOnClickListener();
        initDatePicker();
        // The type row's clickability follows the network state at creation; a successful type
        // load sets it clickable again.
        if (!CommonUtils.isNetworkConnected(this)) {
            complaint_lin_complainttype.setClickable(true);
        } else
            complaint_lin_complainttype.setClickable(false);

        // Reload the complaint types once a mobile or wifi connection comes up
        connectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // The broadcast also arrives when connections drop, so only a connected mobile or
                // wifi network triggers a reload, and each reload overwrites complaintTypes.
                if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
                    getComplaintTypes();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering can deliver the current state
        // at once and start a type request alongside the one below; unregistered in onDestroy.
        registerReceiver(connectionReceiver, intentFilter);
        // Created after the views exist, with this activity as its IComplaint view.
        complaintPersenter = new ComplaintPersenter(this);
        getComplaintTypes();
    }

    /**
     * Shows the length against the 140-character limit that complaintSubmit enforces, e.g. 25
     * characters display as "25/140".
     */
    public void editTextDetailChange(Editable editable) {
        int number = editable.length();
        matter_editor_detail_font_count.setText(number + "/140");
        if (number == 139) {
            islMaxCount = true;
        }
        if (number == 140) {
            if (islMaxCount) {
                islMaxCount = false;
            }
        }
    }

    public void initBackToolbar(ImageButton back) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initToolBar(TextView title) {
        title.setText("投诉");
    }

    /**
     * Sends the type request through the application scheduler; on success the result replaces
     * complaintTypes and the type row becomes clickable, while on error complaintTypes keeps its
     * previous value.
     */
    private void getComplaintTypes() {
        ModulesCallback<GetComplaintTypeCBBean> callback = new ModulesCallback<GetComplaintTypeCBBean>(GetComplaintTypeCBBean.class) {
            @Override
            public void onSuccess(GetComplaintTypeCBBean data) {
                complaintTypes = data;
                complaint_lin_complainttype.setClickable(true);
            }

            @Override
            public void onError(int rcode, String rmsg) {
                // A NO_NETWORK code gets the check-your-network message; any other code gets the
                // timed_out string.
                if (rcode == ResponseError.NO_NETWORK) {
                    ToastUtil.showToast("网络不给力，请检查网络设置");
                } else
                    ToastUtil.showToast(getResources().getString(R.string.timed_out));
            }
        };
        GetComplaintTypeInput getComplaintTypeInput = new GetComplaintTypeInput(callback);
        TccApplication.getInstance().Scheduler("Hades", "getComplaintType", getComplaintTypeInput);
    }

    private void initView() {
        // Registers with the org.greenrobot bus for the @Subscribe handlers; this registration
        // lasts until onDestroy, unlike the de.greenrobot one tied to onStart and onStop.
        EventBus.getDefault().register(this);
        scrollView = findViewById(R.id.scrollView);
        time_text = findViewById(R.id.time_text);
        time_next = findViewById(R.id.time_next);
        text_type = findViewById(R.id.text_type);
        color_next = findViewById(R.id.color_next);
        text_color = findViewById(R.id.text_color);
        type_next = findViewById(R.id.type_next);
        complaint_et_time_block = findViewById(R.id.complaint_et_time_block);
        submit_btn = findViewById(R.id.submit_btn);
        plate_color = findViewById(R.id.plate_color);
        complaint_plate_color_block = getView(R.id.complaint_plate_color_block);
        complaint_lin_complainttype = getView(R.id.complaint_lin_complainttype);
        tv_complaintType = getView(R.id.complaint_tv_complainttype);
        et_number = getView(R.id.complaint_et_number);
        et_name = getView(R.id.complaint_et_name);
        et_road = getView(R.id.complaint_et_road);
        et_time = getView(R.id.complaint_et_time);
        et_matter = getView(R.id.complaint_et_matter);
        et_matter.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The description field scrolls its own text inside the outer ScrollView, so on down and
        // move the parent is told not to steal the gesture, and on up it may intercept again.
        et_matter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event to the EditText itself, so cursor placement and
                // its own scrolling still work.
                return false;
            }
        });
        matter_editor_detail_font_count = findViewById(R.id.id_editor_detail_font_count);
        // The activity is passed as the listener, so cancelling the dialog calls
        // onCancelLoadingDialog.
        loadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog,
                this);
        complaint_et_time_block.setOnClickListener(this);
        et_matter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editTextDetailChange(s);
            }
        });
    }

    /**
     * Label, text and arrow views of each row share one handler branch in onClick, so tapping any
     * part of a row opens the same selector.
     */
    private void setOnClickListener() {
        submit_btn.setOnClickListener(this);
        text_color.setOnClickListener(this);
        color_next.setOnClickListener(this);
        plate_color.setOnClickListener(this);
        tv_complaintType.setOnClickListener(this);
        type_next.setOnClickListener(this);
        text_type.setOnClickListener(this);
        time_text.setOnClickListener(this);
        time_next.setOnClickListener(this);
        et_time.setOnClickListener(this);
        complaint_lin_complainttype.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The de.greenrobot bus finds onEventMainThread by its method name and calls it on the
        // main thread, so location fixes are received only while the activity is started.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AMapLocation aMapLocation) {
        // A fix is kept only when both longitude and latitude are positive, so a fix at 0,0 leaves
        // the previous location in place.
        if (aMapLocation.getLongitude() > 0 && aMapLocation.getLatitude() > 0) {
            location = aMapLocation;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_type:
            case R.id.complaint_tv_complainttype:
            case R.id.type_next:
                // The type dialog opens only while connected; complaintTypes may still be null if
                // the type request has not yet succeeded.
                if (!CommonUtils.isNetworkConnected(this)) {
                    ToastUtil.showToast("网络不给力，请检查网络设置");
                } else {
                    SelectorDialogFragment.newInstance(complaintTypes).show(getFragmentManager(), "投诉类型");
                }
                break;
            case R.id.text_color:
            case R.id.plate_color:
            case R.id.color_next:
                // The chosen color comes back as a SelectorPlateColorEvent handled in
                // handleSelectorPlateColor.
                SelectorPlateColorDialogFragment.newInstance().show(getFragmentManager(), "颜色类型");
                break;
            case R.id.time_text:
            case R.id.complaint_et_time:
            case R.id.time_next:
                // An empty time field opens the picker at the week-ago start; otherwise it opens
                // at the field's text, which initDatePicker filled with the current minute.
                if (CommonUtils.isEmptyOrNullString(et_time.getText().toString()))
                    customStartDatePicker.showFormerlyTime(initStartDate);
                else
                    customStartDatePicker.showFormerlyTime(et_time.getText().toString());
                break;
            case R.id.submit_btn:
                // Submission runs network check, then the asynchronous permission callback, then
                // the GPS check, and only then complaintSubmit; a denied permission and GPS being
                // off both show the same location-not-yet-available toast.
                if (CommonUtils.isNetworkConnected(this)) {
                    PermissionUtils.getInstance().isLocationPermission(this, new PermissionUtils.OnBooleanListener() {
                        @Override
                        public void onClick(boolean result) {
                            if (result) {
                                if (!PermissionUtils.getInstance().isGPSOpen(ComplaintActivity.this)) {
                                    CustonBaseToast.CustonBaseToast(ComplaintActivity.this, "还未获取到定位信息，请稍后再试", Toast.LENGTH_SHORT);
                                } else {
                                    complaintSubmit();
                                }
                            } else
                                CustonBaseToast.CustonBaseToast(ComplaintActivity.this, "还未获取到定位信息，请稍后再试", Toast.LENGTH_SHORT);
                        }
                    });

                } else {
                    showComplaintToast("网络不给力，请检查网络设置");
                }
                break;
        }
    }

    private void openLoactionPermission() {
        // Non-cancelable two-button dialog whose confirm button opens this app's settings page and
        // whose cancel button only closes it.
        final RxDialogSureCancel rxDialog = new RxDialogSureCancel(this);
        rxDialog.setCancelable(false);
        rxDialog.setTitle("提示");
        rxDialog.getTitleView().setVisibility(View.GONE);
        rxDialog.getContentView().setText(getResources().getString(R.string.notifyMsgForNoLocationPermission));
        rxDialog.getSureView().setText("去设置");
        rxDialog.getCancelView().setText("取消");
        rxDialog.getSureView().setTextColor(getResources().getColor(R.color.reguearbus_sear_lvse));
        rxDialog.getCancelView().setTextColor(getResources().getColor(R.color.common_text_color));
        rxDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From GINGERBREAD on, the app details screen is opened by a package URI; at FROYO
                // and below the settings component is named directly with the package passed as an
                // extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                }
                startActivity(intent);
                rxDialog.cancel();
            }
        });
        rxDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rxDialog.cancel();
            }
        });
        rxDialog.show();
    }


    private void openGps() {
        // Same dialog layout as openLoactionPermission, but its confirm button opens the system
        // location source settings.
        final RxDialogSureCancel rxDialog = new RxDialogSureCancel(this);
        rxDialog.setCancelable(false);
        rxDialog.setTitle("提示");
        rxDialog.getTitleView().setVisibility(View.GONE);
        rxDialog.getContentView().setText(getResources().getString(R.string.notifyMsgForComplaint));
        rxDialog.getSureView().setText("去设置");
        rxDialog.getCancelView().setText("取消");
        rxDialog.getSureView().setTextColor(getResources().getColor(R.color.reguearbus_sear_lvse));
        rxDialog.getCancelView().setTextColor(getResources().getColor(R.color.common_text_color));
        rxDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                rxDialog.cancel();
            }
        });
        rxDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rxDialog.cancel();
            }
        });
        rxDialog.show();
    }

    /**
     * The loading dialog is shown before validation; every failure message goes through
     * showComplaintToast, which dismisses it again.
     */
    private void complaintSubmit() {
        if (loadingDialog != null) {
            loadingDialog.show(DateUtils.getString(this, R.string.is_submiting));
        }
        String complaintType = tv_complaintType.getText().toString().trim();
        String complaintTarget = et_number.getText().toString().trim();
        String occurrencyTime = et_time.getText().toString();
        String complaintContent = et_matter.getText().toString().trim();
        String targetProperty1 = plate_color.getText().toString().trim();
        // Name and road are optional and sent untrimmed, with empty text sent as "".
        String targetProperty2 = et_name.getText().toString().length() == 0 ? "" : et_name.getText().toString();
        String targetProperty3 = et_road.getText().toString().length() == 0 ? "" : et_road.getText().toString();
        // Both times are turned from milliseconds into seconds; the occurrence value is later sent
        // as its decimal string, and a time even one minute ahead of now fails the check below.
        long occurrenceTimeStamp = DateTimePickDialogUtil.date2TimeStamps(et_time.getText().toString()) / 1000;
        long currentTimeStamp = DateTimePickDialogUtil.date2TimeStamp(DateTimePickDialogUtil.currentDate()) / 1000;

        // The adcode sent with the complaint comes from the stored user location, so without a
        // location, or with one lacking an adcode, nothing is validated or sent.
        if (CommonLocationManger.getIntance().getUserLocation() != null && CommonLocationManger.getIntance().getUserLocation().getAdCode() != null) {
            // Checks run in order and only the first failing one is shown; content length counts
            // trimmed characters, so 4 fails, 5 through 140 pass, and 141 fails.
            if (TextUtils.isEmpty(complaintType)) {
                showComplaintToast("投诉类型不能为空");
            } else if (TextUtils.isEmpty(complaintTarget)) {
                showComplaintToast("车牌号码不能为空");
            } else if (TextUtils.isEmpty(targetProperty1)) {
                showComplaintToast("车牌颜色不能为空");
            } else if (TextUtils.isEmpty(occurrencyTime)) {
                showComplaintToast("发生时间不能为空");
            } else if (TextUtils.isEmpty(complaintContent)) {
                showComplaintToast("投诉事由不能为空");
            } else if (complaintContent.length() < 5) {
                showComplaintToast("投诉事由不能少于5个字");
            } else if (complaintContent.length() > 140) {
                showComplaintToast("投诉事由不能超过140个字");
            } else if (occurrenceTimeStamp > currentTimeStamp) {
                showComplaintToast("发生时间不能大于当前系统时间");
            } else {
                // Success shows the server message and closes the screen; an error shows the
                // server message and keeps the form so the user can resubmit.
                ModulesCallback<CommitComplaintCBBean> callback = new ModulesCallback<CommitComplaintCBBean>(CommitComplaintCBBean.class) {
                    @Override
                    public void onSuccess(CommitComplaintCBBean data) {
                        showComplaintToast(data.getRmsg());
                        finish();
                    }

                    @Override
                    public void onError(int rcode, String rmsg) {
                        showComplaintToast(rmsg);
                    }
                };
                CommitComplaintInput commitComplaintInput = new CommitComplaintInput();
                commitComplaintInput.setAdcode(CommonLocationManger.getIntance().getUserLocation().getAdCode());
                commitComplaintInput.setCallback(callback);
                commitComplaintInput.setComplaintContent(complaintContent);
                commitComplaintInput.setComplaintTarget(complaintTarget);
                commitComplaintInput.setContactInfo("");
                commitComplaintInput.setOccurrenceTime("" + occurrenceTimeStamp);
                // Uses the field holding the selector's numeric code; the local string of the same
                // name served only the emptiness check.
                commitComplaintInput.setComplaintType(this.complaintType);
                commitComplaintInput.setTargetProperty1(targetProperty1);
                commitComplaintInput.setTargetProperty2(targetProperty2);
                commitComplaintInput.setTargetProperty3(targetProperty3);
                app.Scheduler(Constant.HADES, "commitComplaint", commitComplaintInput);
            }
        } else
            showComplaintToast("还未获取到定位信息，请稍后再试");
    }

    /**
     * Sizes the popup to the type text's width and anchors it below it; showComplaintType must
     * have created mSpinerPopWindow first.
     */
    private void showSpinWindowType() {
        mSpinerPopWindow.setWidth(tv_complaintType.getWidth());
        mSpinerPopWindow.showAsDropDown(tv_complaintType);
    }

    /**
     * Also reached from showComplaintToast, so it runs after each message as well as on a user
     * cancel; the null guard covers calls made before initView.
     */
    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.loadingDismiss();
        }
    }

    /**
     * Back press finishes the activity; every key returns false, so other keys still reach the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return false;
        } else {
            return false;
        }
    }

    /**
     * Presenter callback that writes the chosen time into the occurrence time field.
     */
    @Override
    public void showDate(String time) {
        et_time.setText(time);
    }

    /**
     * Builds a new adapter and popup from the list each time it is called; a tap stores and shows
     * the chosen name but leaves complaintType's numeric code unchanged.
     */
    @Override
    public void showComplaintType(final ArrayList<String> typeList) {
        spin_Adapter = new SpinerAdapter(this, typeList);
        spin_Adapter.refreshData(typeList, 0);
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.setAdatper(spin_Adapter);
        mSpinerPopWindow.setItemListener(new SpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                if (pos >= 0 && pos <= typeList.size()) {
                    value_type = typeList.get(pos);
                    tv_complaintType.setText(value_type.toString());
                }
            }
        });
    }

    /**
     * Delivered by the org.greenrobot bus from the type dialog: the code is kept for submission
     * and the name is shown for validation and display.
     */
    @Subscribe
    public void handleSelectorComplaintTypes(SelectorDialogEvent event) {
        complaintType = event.code;
        tv_complaintType.setText(event.name);
    }

    /**
     * Displays the chosen color, which complaintSubmit sends as targetProperty1.
     */
    @Subscribe
    public void handleSelectorPlateColor(SelectorPlateColorEvent event) {
        plate_color.setText(event.getColor());
    }

    /**
     * Undoes the org.greenrobot registration from initView and the receiver from onCreate; the
     * de.greenrobot registration was already dropped in onStop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (connectionReceiver != null)
            unregisterReceiver(connectionReceiver);
    }

    /**
     * Dismissing the loading dialog first means any validation failure or server reply also ends
     * the submitting state.
     */
    @Override
    public void showComplaintToast(String toast) {
        onCancelLoadingDialog();
        CustonBaseToast.CustonBaseToast(this, toast, Toast.LENGTH_SHORT);
    }

    @Override
    public void submitSucceed() {
        finish();
    }

    /**
     * Sets the picker range to the past week: 7*24*60*60 = 604800 seconds are subtracted for the
     * start and added back to get the end, which is the current minute and also the field's
     * initial text.
     */
    private void initDatePicker() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.SECOND, -7 * 24 * 60 * 60);
        initStartDate = simpleDateFormat.format(cal.getTime());
        cal.add(Calendar.SECOND, 7 * 24 * 60 * 60);
        String endDate = simpleDateFormat.format(cal.getTime());
        et_time.setText(endDate);
        customStartDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picked time goes into the field and the picker closes itself.
                et_time.setText(time);
                customStartDatePicker.dissmissDataTimeDialog();
            }
        }, initStartDate.substring(0, 16), endDate);
        customStartDatePicker.showSpecificTime(true); // 显示时和分
        // Lets the wheels wrap around, for example from minute 59 back to 00.
        customStartDatePicker.setIsLoop(true);
    }
}
