/*
 * Lists the buses on one custom route that are heading to the user's boarding point, and lets the
 * user open a bus on the map, phone its driver or call it. Calling a bus shows a loading dialog
 * and asks the presenter; on success a dialog that cannot be cancelled counts down WAIT_SECONDS,
 * one second per tick, driven by the handler and the countdown runnable. When the count runs out,
 * the presenter is told of the timeout. If the user cancels, or an order opens,
 * cancelCallOrderSucceeded stops the ticks and closes the dialog. The presenter fills the list
 * through showCarListAdapter, and onDestroy stops both the countdown and the presenter's list
 * timer.
 */
package com.raltalix.cct.regularBus.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.base.utils.OrderUtils;
import com.raltalix.cct.regularBus.entity.RegualrBusCallInfoModel;
import com.raltalix.cct.regularBus.interfaces.IRegularBusCarList;
import com.raltalix.cct.regularBus.persenter.RegularBusCarListPresenter;

import raltalix.beans.callbackbeans.hera.QueryRegularBusPredictCBBean;
import raltalix.beans.callbackbeans.hera.QueryRegularBusRoadCBBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条定制公交线路上正驶向上车点的车辆：呼叫车辆、联系司机，等待司机接单
 */
public class RegularBusCarListActivity extends TccBaseActivity implements IRegularBusCarList, View.OnClickListener,
        EcLoadingDialog.AppsLoadingDialogListener {

    /** 等待司机接单的时间(秒) */
    private static final int WAIT_SECONDS = 120;

    /**
     * Created in onCreate after the views exist; every click and tick reaches the service through
     * it.
     */
    private RegularBusCarListPresenter presenter;
    private QueryRegularBusRoadCBBean.RlBean roadModel;
    /**
     * Call details from the intent, shown in the header and passed on to the map screen.
     */
    private RegualrBusCallInfoModel callInfoModel;
    private EcLoadingDialog loadingDialog;
    private TextView tv_time, tv_no_car;
    private CarAdapter adapter;
    /**
     * The waiting dialog currently open; null when no call is waiting, which countdown checks
     * before updating it.
     */
    private AlertDialog waitingDialog;
    /**
     * Posts countdown on the main thread, so waitSeconds and the dialog are only touched there.
     */
    private final Handler handler = new Handler();
    /**
     * Seconds left in the current wait; set to WAIT_SECONDS by callSucceeded and lowered by
     * countdown.
     */
    private int waitSeconds;

    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // The count drops before the check, so a wait from 120 shows 119 after the first
            // second and times out on the 120th tick.
            waitSeconds--;
            if (waitSeconds <= 0) {
                // Stops rescheduling and hands the timeout to the presenter; the dialog is not
                // closed here.
                presenter.timeoutOrderRegularBus();
                return;
            }
            if (waitingDialog != null) {
                waitingDialog.setMessage(waitingText());
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regularbus_car_list);
        ((ImageView) getView(R.id.regularbus_car_list_img_return)).setOnClickListener(this);
        tv_time = (TextView) getView(R.id.regularbus_car_list_tv_time);
        tv_no_car = (TextView) getView(R.id.regularbus_car_list_tv_no_car);
        ListView carList = (ListView) getView(R.id.regularbus_car_list);
        adapter = new CarAdapter();
        carList.setAdapter(adapter);
        carList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's current list, so the position matches the row that was
                // drawn.
                intentCarInfoMap(adapter.cars.get(position));
            }
        });
        // This activity is the dialog's listener, which is how onCancelLoadingDialog is reached.
        loadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog, this);

        roadModel = (QueryRegularBusRoadCBBean.RlBean) getIntent().getSerializableExtra("roadModel");
        callInfoModel = (RegualrBusCallInfoModel) getIntent().getSerializableExtra("callInfo");
        ((TextView) getView(R.id.regularbus_car_list_tv_road)).setText(roadModel.getRoadName());
        // Needs callInfoModel, so it must run after the intent extras are read.
        showBusTime();
        presenter = new RegularBusCarListPresenter(this);
        presenter.setCallInfoModel(callInfoModel);
        // The loading dialog is shown before the route reaches the presenter, since setRoadModel
        // is what starts the query whose result closes it.
        loadingDialog.show(getString(R.string.str_loading));
        presenter.setRoadModel(roadModel);
    }

    private void intentCarInfoMap(QueryRegularBusPredictCBBean.RlBean car) {
        Intent intent = new Intent(this, RegularBusCarInfoMapActivity.class);
        intent.putExtra("roadModel", roadModel);
        intent.putExtra("callInfo", callInfoModel);
        // The chosen bus goes along as busInfo, next to the route and call details the map screen
        // expects.
        intent.putExtra("busInfo", car);
        startActivity(intent);
    }

    private void callCar(String busNo) {
        // Shown before the request; closed again through onCancelLoadingDialog.
        loadingDialog.show(getString(R.string.str_loading));
        presenter.userOnlineCall(busNo);
    }

    @Override
    public void showCallListToast(String message) {
        CustonBaseToast.CustonBaseToast(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showBusTime() {
        // Header text is the start time, then the number of riders, for example "出发时间 08:30
        // 2人".
        tv_time.setText("出发时间 " + callInfoModel.getUseTime() + "    " + callInfoModel.getRideCount() + "人");
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void userCallPhone(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 呼叫成功：等待司机接单，超时后告知服务端
     */
    @Override
    public void callSucceeded() {
        waitSeconds = WAIT_SECONDS;
        // Not cancellable, so back cannot close it; only the button or cancelCallOrderSucceeded
        // ends the wait.
        waitingDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(waitingText())
                .setNegativeButton("取消呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is not closed here; that happens once the presenter confirms,
                        // through cancelCallOrderSucceeded.
                        presenter.cancelWaiting();
                    }
                }).show();
        // The first tick comes one second after the dialog opens, matching the full count shown at
        // the start.
        handler.postDelayed(countdown, 1000);
    }

    private String waitingText() {
        return "正在等待司机接单（" + waitSeconds + "秒）";
    }

    @Override
    public void callTimeout() {
        showCallListToast("司机暂未接单，请稍后重新呼叫");
    }

    @Override
    public void showCarListAdapter(List<QueryRegularBusPredictCBBean.RlBean> rl) {
        // The list passed in replaces the adapter's list; it must not be null, because isEmpty is
        // called on it below.
        adapter.cars = rl;
        adapter.notifyDataSetChanged();
        // The "no car" text shows only while the list is empty.
        tv_no_car.setVisibility(rl.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showIsOrderingDialog(String busNo, final String orderId) {
        new AlertDialog.Builder(this)
                .setMessage("您有正在进行的定制公交订单（" + busNo + "）")
                .setNegativeButton("取消", null)
                .setPositiveButton("查看订单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // orderId is final so this listener can use it when the button is pressed.
                        intentOrderMap(orderId);
                    }
                }).show();
    }

    @Override
    public void cancelCallOrderSucceeded() {
        // Removes any pending tick, so a closed wait can no longer call timeoutOrderRegularBus.
        handler.removeCallbacks(countdown);
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    @Override
    public void intentOrderMap(String orderID) {
        // Clears any running wait first, so no tick fires against this screen after it closes.
        cancelCallOrderSucceeded();
        Intent intent = new Intent(this, RegularBusOrderMapActivity.class);
        intent.putExtra("orderId", orderID);
        // Tells the order screen where its back action should lead.
        intent.putExtra("backto", OrderUtils.BACK_GO_TO_MAIN);
        startActivity(intent);
        // This list is taken off the back stack, so back from the order does not return to it.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.regularbus_car_list_img_return) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending tick would otherwise reach the presenter after the screen is gone.
        handler.removeCallbacks(countdown);
        presenter.stopQueryCarListTime();
    }

    /**
     * 车辆：车牌号、离上车点的距离，呼叫和电话
     */
    private class CarAdapter extends BaseAdapter {
        /**
         * Starts empty, so the list can draw before the first result arrives.
         */
        private List<QueryRegularBusPredictCBBean.RlBean> cars = new ArrayList<>();

        @Override
        public int getCount() {
            return cars.size();
        }

        @Override
        public Object getItem(int position) {
            return cars.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused; a recycled convertView keeps its views and only gets new values
                // below.
                convertView = LayoutInflater.from(RegularBusCarListActivity.this).inflate(R.layout.regularbus_car_item, parent, false);
            }
            final QueryRegularBusPredictCBBean.RlBean car = cars.get(position);
            ((TextView) convertView.findViewById(R.id.regularbus_car_item_tv_busno)).setText(car.getBusNo());
            ((TextView) convertView.findViewById(R.id.regularbus_car_item_tv_distance))
                    .setText("距上车点" + CommonUtils.getDiantaces(car.getOnDistance()));
            // Listeners are set again on every bind, so a reused row acts on the car it now shows,
            // captured as the final car.
            convertView.findViewById(R.id.regularbus_car_item_tv_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callCar(car.getBusNo());
                }
            });
            convertView.findViewById(R.id.regularbus_car_item_img_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the bus number goes to the presenter, which finds the number to dial
                    // and answers through userCallPhone.
                    presenter.userTelephoneCall(car.getBusNo());
                }
            });
            return convertView;
        }
    }
}
