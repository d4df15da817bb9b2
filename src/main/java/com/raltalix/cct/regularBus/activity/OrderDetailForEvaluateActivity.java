/*
 * Shows a finished regular-bus order with its driver details and lets the passenger rate the trip
 * and submit a comment. onCreate creates the loading dialog and binds the views in init, which at
 * once requests the order and its evaluation data through the "Hera" scheduler module and fills
 * the driver and fare fields from the response. Changing the star bar reveals the comment block
 * and loads a list of preset tags that depends on the star level. Tapping submit joins the ticked
 * tags and the free text and sends them with the level. On success the screen returns either to
 * the main screen or to a refreshed order list, then closes.
 */
package com.raltalix.cct.regularBus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.geTui.manger.RegularBusDriverCancelOrderManger;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.base.utils.OrderUtils;
import com.raltalix.cct.base.utils.ToastUtil;
import com.raltalix.cct.event.RefreshOrdersEvent;
import com.raltalix.cct.feedback.activity.ContainsEmojiEditText;
import com.raltalix.cct.main.activity.MainActivity;
import com.raltalix.cct.taxi.adapter.EvluateListAdapter;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.EvaluateOrderRegularBusCBBean;
import raltalix.beans.callbackbeans.hera.GetOrderRegularBusAndEvaluateByIdCBBean;
import raltalix.beans.inputbeans.hera.EvaluateOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.GetOrderRegularBusAndEvaluateByIdInput;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailForEvaluateActivity extends TccBaseActivity implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {

    private String orderId;
    private RatingBar driver_level;//打分栏
    private ContainsEmojiEditText evaluate_input;//评论输入栏
    private TextView tv_submit;//提交
    private TextView please_evaluate;//请您为司机评价
    private ListView evaluate_list;//listview
    private TextView evaluate_tv_evaluate;//评价描述
    private LinearLayout commentBlcok;//评论块
    private RatingBar click_rb_star;//点击打分
    /**
     * Shows the driver level text from the query response, while driver_level shows the same value
     * as stars.
     */
    private TextView taxi_evaluate_tv_numer;
    private TextView title;//标题
    private ImageButton back;//返回
    private EcLoadingDialog queryLoadingDialog;
    private EvluateListAdapter evluateListAdapter;
    private String[] evaluateDatas = new String[]{};
    /**
     * Taken from the tag adapter at submit time; maps a list position to whether that tag is
     * ticked.
     */
    private HashMap<Integer, Boolean> selectedValues;
    /**
     * Filled from the driver id in the query response.
     */
    private String driverId = "";

    private TextView pay_way;
    private TextView riding_fare;
    private TextView riding_number;
    private TextView order_count;

    private TextView taxi_evaluate_tv_name;
    private TextView taxi_evaluate_tv_taxino;
    private TextView road_name;
    /**
     * Where to go after a successful evaluation, compared with OrderUtils.BACK_GO_TO_MAIN and
     * BACK_GO_TO_ORDER_LIST; 0 when the "backto" extra is missing.
     */
    private int backto = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_for_evaluate);

        orderId = getIntent().getStringExtra("order");
        backto = getIntent().getIntExtra("backto",0);
        // Created before init because init ends with queryCommentValue, which shows this dialog
        // straight away.
        queryLoadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog, null);
        init();
        // Called after init so that back and title are already bound; before init they are still
        // null.
        initBackToolbar(back);
        initToolBar(title);
    }

    private void init() {
        driver_level = (RatingBar) findViewById(R.id.driver_level);
        evaluate_input = (ContainsEmojiEditText) findViewById(R.id.evaluate_input);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        please_evaluate = (TextView) findViewById(R.id.please_evaluate);
        evaluate_list = (ListView) findViewById(R.id.evaluate_list);
        evaluate_tv_evaluate = (TextView) findViewById(R.id.evaluate_tv_evaluate);
        commentBlcok = (LinearLayout) findViewById(R.id.comment_block);
        click_rb_star = (RatingBar) findViewById(R.id.click_rb_star);
        click_rb_star.setOnRatingBarChangeListener(this);
        pay_way = (TextView) findViewById(R.id.pay_way);
        riding_fare = (TextView) findViewById(R.id.riding_fare);
        riding_number = (TextView) findViewById(R.id.riding_number);
        order_count = (TextView) findViewById(R.id.order_count);
        taxi_evaluate_tv_numer = (TextView) findViewById(R.id.taxi_evaluate_tv_numer);
        title = (TextView) findViewById(R.id.title);
        back = (ImageButton) findViewById(R.id.back);
        taxi_evaluate_tv_name = (TextView) findViewById(R.id.taxi_evaluate_tv_name);
        taxi_evaluate_tv_taxino = (TextView) findViewById(R.id.taxi_evaluate_tv_taxino);
        road_name = (TextView) findViewById(R.id.road_name);

        queryCommentValue();
    }

    protected void initToolBar(TextView titleView) {
        titleView.setText("订单详情");
    }

    public void initBackToolbar(ImageButton backBtn) {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button only closes the screen, without the navigation that
                // back() does after a submit.
                finish();
            }
        });
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Reads the star bar itself rather than the rating argument and truncates it, so a rating
        // of 4.5 gives level 4, and 3.5 gives 3 and the unsatisfied list.
        int level = (int) click_rb_star.getRating();
        commentBlcok.setVisibility(View.VISIBLE);
        evaluate_list.setVisibility(View.VISIBLE);
        please_evaluate.setVisibility(View.GONE);
        showEvluate(level);
    }

    /**
     * Levels 4 and 5 load OrderUtils.satisfyEvluate and levels 0 to 3 load noSatisfyEvluate, each
     * in single-choice mode. Any other level only updates the description text and keeps the
     * previous adapter. A new adapter is created on each change, so earlier tag selections are
     * dropped when the rating changes.
     */
    public void showEvluate(int level) {
        evaluate_tv_evaluate.setVisibility(View.VISIBLE);
        String name = OrderUtils.ParseEvluateValue(level, this);
        evaluate_tv_evaluate.setText(name);
        switch (level) {
            case 5:
            case 4:
                evluateListAdapter = new EvluateListAdapter(this, OrderUtils.satisfyEvluate);
                evaluate_list.setAdapter(evluateListAdapter);
                // Resizes the list to the height of its children so that every tag shows within
                // the page.
                CommonUtils.listViewHeightOnChildren(evaluate_list);
                evaluate_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;

            case 3:
            case 2:
            case 1:
            case 0:
                evluateListAdapter = new EvluateListAdapter(this, OrderUtils.noSatisfyEvluate);
                evaluate_list.setAdapter(evluateListAdapter);
                evaluate_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                CommonUtils.listViewHeightOnChildren(evaluate_list);
                break;
            default:
                break;
        }

    }

    private void queryCommentValue() {
        queryLoadingDialog.show("查询中...");
        GetOrderRegularBusAndEvaluateByIdInput input = new GetOrderRegularBusAndEvaluateByIdInput();
        input.setOrderId(orderId);
        input.setCallback(new ModulesCallback<GetOrderRegularBusAndEvaluateByIdCBBean>(GetOrderRegularBusAndEvaluateByIdCBBean.class) {

            @Override
            public void onSuccess(GetOrderRegularBusAndEvaluateByIdCBBean getOrderRegularBusAndEvaluateByIdCBBean) {
                // The dialog is dismissed in both callbacks; the views are filled only when rc is
                // 0, otherwise the server message rmsg is toasted.
                queryLoadingDialog.dismiss();
                if (getOrderRegularBusAndEvaluateByIdCBBean.getRc() == 0) {
                    // The driver level arrives as text, so parseFloat turns "4.5" into 4.5 stars;
                    // a non-numeric value throws NumberFormatException.
                    float start = Float.parseFloat(getOrderRegularBusAndEvaluateByIdCBBean.getRm().getDriverLevel());
                    driver_level.setRating(start);
                    driverId = getOrderRegularBusAndEvaluateByIdCBBean.getRm().getDriverId();

                    taxi_evaluate_tv_numer.setText(getOrderRegularBusAndEvaluateByIdCBBean.getRm().getDriverLevel());
                    taxi_evaluate_tv_name.setText(getOrderRegularBusAndEvaluateByIdCBBean.getRm().getDriverName());
                    taxi_evaluate_tv_taxino.setText(getOrderRegularBusAndEvaluateByIdCBBean.getRm().getBusNo());
                    // The route is the start address and end address joined by a dash, for example
                    // "A-B".
                    String roadName = String.format("%s-%s", getOrderRegularBusAndEvaluateByIdCBBean.getRm().getStartAdd(), getOrderRegularBusAndEvaluateByIdCBBean.getRm().getEndAdd());
                    road_name.setText(roadName);

                    // Adds the suffixes 单 (orders) and 人 (riders), and %d requires integer counts.
                    // The fare line uses two decimals, so 12.5 shows as ¥12.50.
                    order_count.setText(String.format("%d单", getOrderRegularBusAndEvaluateByIdCBBean.getRm().getDriverOrderCount()));
                    riding_number.setText(String.format("%d人", getOrderRegularBusAndEvaluateByIdCBBean.getRm().getRideCount()));
                    pay_way.setText(getOrderRegularBusAndEvaluateByIdCBBean.getRm().getPayTypeStr());
                    riding_fare.setText(String.format("¥%.2f", getOrderRegularBusAndEvaluateByIdCBBean.getRm().getTotalCost()));

                } else {
                    CustonBaseToast.CustonBaseToast(OrderDetailForEvaluateActivity.this, getOrderRegularBusAndEvaluateByIdCBBean.getRmsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(int i, String s) {
                queryLoadingDialog.dismiss();
                // Every transport error is shown as the timed_out string, whatever its code or
                // message.
                CustonBaseToast.CustonBaseToast(OrderDetailForEvaluateActivity.this, TccApplication.mInstance.getResources().getString(R.string.timed_out), Toast.LENGTH_SHORT);
            }
        });
        // The request is dispatched by module and method name, and the callback set on input
        // receives the result.
        TccApplication.getInstance().Scheduler("Hera", "getOrderRegularBusAndEvaluateById", input);
    }

    /**
     * A level of 0 means no stars were chosen, so the method stops with a prompt before anything
     * is sent.
     */
    public void submitEvaluate(int level, String evaluateText) {

        if (level == 0) {
            ToastUtil.showToast(getResources().getString(R.string.evluate_numer));
            return;
        }
        queryLoadingDialog.show(getResources().getString(R.string.in_the_submission));
        String appraise = "";
        // The message is each ticked tag followed by a comma, then the free text. Tags A and C
        // ticked with the text "good" give "A,C,good"; with nothing ticked it is just the text,
        // which may be empty.
        selectedValues = evluateListAdapter.getIsSelected();
        // Looks up indices 0 to size-1, so the map must hold one entry per position; a missing key
        // would unbox null.
        for (int i = 0; i < selectedValues.size(); i++) {
            if (selectedValues.get(i)) {
                appraise += evluateListAdapter.getItem(i) + ",";
            }
        }
        appraise += evaluateText;

        EvaluateOrderRegularBusInput input = new EvaluateOrderRegularBusInput();
        input.setOrderId(orderId);
        input.setEvaluteMsg(appraise);
        // The level is sent as text, so 4 becomes "4".
        input.setLevel("" + level);
        input.setCallback(new ModulesCallback<EvaluateOrderRegularBusCBBean>(EvaluateOrderRegularBusCBBean.class) {

            @Override
            public void onSuccess(EvaluateOrderRegularBusCBBean evaluateOrderRegularBusCBBean) {
                queryLoadingDialog.dismiss();
                if (evaluateOrderRegularBusCBBean.getRc() == 0) {
                    // Tells the RegularBusDriverCancelOrderManger singleton that this order was
                    // evaluated, before the screen is left.
                    RegularBusDriverCancelOrderManger.getInstance().userEvaluateOrder(orderId);
                    CustonBaseToast.CustonBaseToast(OrderDetailForEvaluateActivity.this, "评价成功", Toast.LENGTH_SHORT);
                    back();

                    finish();

                } else {
                    CustonBaseToast.CustonBaseToast(OrderDetailForEvaluateActivity.this, evaluateOrderRegularBusCBBean.getRmsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(int i, String s) {
                queryLoadingDialog.dismiss();
                CustonBaseToast.CustonBaseToast(OrderDetailForEvaluateActivity.this, TccApplication.mInstance.getResources().getString(R.string.timed_out), Toast.LENGTH_SHORT);
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "evaluateOrderRegularBus", input);

    }

    /**
     * BACK_GO_TO_MAIN opens MainActivity, BACK_GO_TO_ORDER_LIST posts RefreshOrdersEvent so that
     * subscribers reload their orders, and any other value just closes the screen.
     */
    private void back() {
        if (backto == OrderUtils.BACK_GO_TO_MAIN) {
            openActivity(MainActivity.class);
        } else if (backto == OrderUtils.BACK_GO_TO_ORDER_LIST) {
            EventBus.getDefault().post(new RefreshOrdersEvent());
        }
        finish();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Only the submit button is registered with this listener; the level comes from
                // the star bar, truncated to an int.
                submitEvaluate((int) click_rb_star.getRating(), evaluate_input.getText().toString());
                break;
        }
    }
}
