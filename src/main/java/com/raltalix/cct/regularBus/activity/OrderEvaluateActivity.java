/*
 * Shows a trip rating screen where a passenger gives a star rating, ticks preset reasons and types
 * free text, or views an earlier rating read back from the server. onCreate builds two loading
 * dialogs and binds the views. typeData then reads the order id, the editability flag and the
 * driver id from the launching Intent and, depending on the global Enumeration.USEREVALUATE,
 * fetches driver details, fills them from Intent extras, or starts a taxi request. Moving the
 * rating bar relabels the checkboxes, and submitting joins the ticked labels and typed text into
 * one comma-separated string sent through requestData. Query callbacks store leveled and
 * evaluationed, which evaluationedShow parses back into a read-only view.
 */
package com.raltalix.cct.regularBus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.common.Enumeration;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.geTui.manger.RegularBusDriverCancelOrderManger;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.charteredBus.common.CharteredBusEnum;
import com.raltalix.cct.feedback.activity.ContainsEmojiEditText;
import com.raltalix.cct.regularBus.utils.DateUtils;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.EvaluateOrderRegularBusCBBean;
import raltalix.beans.callbackbeans.hera.GetOrderRegularBusAndEvaluateByIdCBBean;
import raltalix.beans.callbackbeans.hera.charterbus.CharterBusUserEvaluateDriverCBBean;
import raltalix.beans.callbackbeans.hera.charterbus.QueryEvaluateDriverCBBean;
import raltalix.beans.inputbeans.hera.EvaluateOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.GetOrderRegularBusAndEvaluateByIdInput;
import raltalix.beans.inputbeans.hera.charterbus.CharterBusUserEvaluateDriverInput;
import raltalix.beans.inputbeans.hera.charterbus.QueryEvaluateDriverInput;

import java.util.Arrays;
import java.util.List;

/**
 * The activity is its own click, rating-change and dialog-cancel listener, so every callback reads
 * and writes the fields below directly; the suppressed lint matches the new Float boxing in
 * evaluationedShow.
 */
@SuppressLint("UseValueOf")
public class OrderEvaluateActivity extends TccBaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener, EcLoadingDialog.AppsLoadingDialogListener {
    //  返回
    private ImageView evaluateReturn;
    //  提交
    private Button submit;
    //  满意或不满意文字显示
    private TextView satisfaction;
    //  车牌号
    private TextView tvVehiclemodel;
    //  司机名字
    private TextView tvDrivername;
    //  评价星级
    private RatingBar evaluateRationBar;
    //  评价选项
    private CheckBox complaintOne, complaintTwo, complaintThree;
    /**
     * Boxes five to seven can only be ticked at ratings 0 to 3, because satisfactionViewShow hides
     * them for ratings 4 and 5.
     */
    private CheckBox complaintFour, complaintFive;
    private CheckBox complaintSix, complaintSeven;
    //  评价选项文字
    private TextView tv_complaintValueOne, tv_complaintValueTwo, tv_complaintValueThree;
    /**
     * Each label pairs by position with the checkbox of the same number, and its text is rewritten
     * whenever the rating moves between the low band (0 to 3) and the high band (4 and 5).
     */
    private TextView tv_complaintValueFour, tv_complaintValueFive;
    private TextView tv_complaintValueSix, tv_complaintValueSeven;
    //  用户自己填写的评价
    private TextView else_evaluate;
    //  提交的评价内容
    private String complaintValueContent;
    //  所选评价选项内容
    String complaintValueOne, complaintValueTwo, complaintValueThree, complaintValueFour, complaintValueFive, comPlaintValuSix, comPlaintValuSeven;
    //  订单Id
    private String orderId;
    //  整型星级评价值
    private int evaluateMedian;
    //  接收查询后的值
    int leveled;
    /**
     * Stored message in the same layout bustivketSubmit sends: seven comma-separated slots, then
     * the typed text for bus orders, where an empty slot or the text "null" means that box was not
     * ticked.
     */
    String evaluationed;
    private String orderCarId;
    /**
     * 是否可评价
     */
    private String ecaluate;

    // 评价选项布局
    private LinearLayout regularbus_sear_free_lin_one,
            regularbus_sear_free_lin_two,
            regularbus_sear_free_lin_three,
            regularbus_sear_free_lin_four,
            regularbus_sear_free_lin_five,
            regularbus_sear_free_lin_six,
            regularbus_sear_free_lin_seven;

    /**
     * Free-text input that is shown while editing and hidden in the read-only view; its text
     * becomes the eighth field only for regular and chartered bus orders.
     */
    private ContainsEmojiEditText emojiEditText;

    /**
     * Comes from the Intent but is replaced by the query result for regular bus orders; for
     * chartered bus orders the same value is sent as the order car id both when submitting and
     * when querying.
     */
    private String driverId;

    /**
     * Bus number shown in the vehicle text view, taken from the Intent for chartered orders or
     * from the query result for regular ones.
     */
    String busNo;
    String driverName;

    //loading窗口
    private EcLoadingDialog loadingDialog;
    //查询载入页面
    private EcLoadingDialog queryLoadingDialog;

    /**
     * Order matters here: the dialogs must exist and the views must be bound before typeData,
     * because typeData can start a query that shows the query dialog and writes to the text views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regularbus_sear_evaluate);
        // Passing this as the listener means cancelling either dialog runs onCancelLoadingDialog,
        // which closes both of them.
        loadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog, this);
        queryLoadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog, this);

        initview();
        Listener();
        typeData();
    }

    private void typeData() {
        orderId = getIntent().getStringExtra("orderId");
        ecaluate = getIntent().getStringExtra("ecaluate");
        driverId = getIntent().getStringExtra("driverId");
        //  评价可编辑或不可编辑
        switch (Enumeration.USEREVALUATE) {
            // For regular bus orders, driver details are always queried; estimateEcaluate then
            // either reveals the edit controls or, for an already-rated order, issues the same
            // query again.
            case regularBus:
                requestData(Enumeration.evaluateRequest.queryDriverInfo);
                estimateEcaluate();
                break;
            case charteredBus:
                // Chartered orders get the driver name and bus number from the Intent, so no
                // driver query is made before estimateEcaluate.
                driverName = getIntent().getStringExtra("driverName");
                busNo = getIntent().getStringExtra("busNo");
                tvDrivername.setText(driverName);
                tvVehiclemodel.setText(busNo);
                estimateEcaluate();
                break;
            // For taxi orders only the info request is made; estimateEcaluate is not called, so
            // submit and the option rows keep their layout visibility.
            case taxi:
                requestData(Enumeration.evaluateRequest.queryTaxiInfo);
                break;

        }
    }

    /**
     * Expects the "ecaluate" extra to be present, since equals is called on it directly. "1" shows
     * submit and the option rows for editing; "2" hides submit and loads the stored rating for the
     * current order type; any other value leaves the screen as laid out. Exceptions in either
     * branch are caught and ignored.
     */
    private void estimateEcaluate() {

        if (ecaluate.equals("1")) {
            try {
                // 可编辑
                submit.setVisibility(View.VISIBLE);
                showViewVisible();

            } catch (Exception e) {

            }
        } else if (ecaluate.equals("2")) {
            try {
                //不可编辑,数据默认
                submit.setVisibility(View.GONE);
                switch (Enumeration.USEREVALUATE) {
                    case regularBus:
                        requestData(Enumeration.evaluateRequest.queryDriverInfo);
                        break;
                    case charteredBus:
                        requestData(Enumeration.evaluateRequest.queryBusEvaluation);
                        break;
                    case taxi:
                        requestData(Enumeration.evaluateRequest.queryTaxiEvaluation);
                        break;
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Only the seven row containers and the text input are made visible; which checkboxes and
     * labels show inside those rows is left to the rating-band methods.
     */
    private void showViewVisible() {
        regularbus_sear_free_lin_one.setVisibility(View.VISIBLE);
        regularbus_sear_free_lin_two.setVisibility(View.VISIBLE);
        regularbus_sear_free_lin_three.setVisibility(View.VISIBLE);
        regularbus_sear_free_lin_four.setVisibility(View.VISIBLE);
        regularbus_sear_free_lin_five.setVisibility(View.VISIBLE);
        regularbus_sear_free_lin_six.setVisibility(View.VISIBLE);
        regularbus_sear_free_lin_seven.setVisibility(View.VISIBLE);
        emojiEditText.setVisibility(View.VISIBLE);
    }

    /**
     * 获取组件
     */
    private void initview() {
        // Binds every view this activity uses, so it must run before Listener, typeData or any
        // callback touches these fields.
        evaluateReturn = (ImageView) findViewById(R.id.regularbus_sear_free_busticket_evaluate_return);

        //提交
        submit = (Button) getView(R.id.bustivketsubmit);
        // The submit click is routed through onClick to bustivketSubmit; submit is registered here
        // rather than in Listener.
        submit.setOnClickListener(this);

        satisfaction = (TextView) findViewById(R.id.regularbus_sear_free_starselector_state);

        tvDrivername = (TextView) findViewById(R.id.regularbus_sear_free_bustivket_drivername);
        tvVehiclemodel = (TextView) findViewById(R.id.regularbus_sear_free_bustivket_vehiclemodel);

        //动态改变evaluateRationBar高度
        int height = 0;
        // The row height comes from the unselected star drawable; if decoding fails, height stays
        // 0 and the stack trace is printed.
        try {
            height = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_evaluate_stars_false).getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }

        evaluateRationBar = (RatingBar) findViewById(R.id.regulearbus_sear_free_busticket_rationbar);

        //按星级图片高度设置星级组件高度
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) evaluateRationBar.getLayoutParams();
        // The cast requires the rating bar's parent to be a LinearLayout. The width wraps its
        // content, and the height is set to the star bitmap height so the bar is exactly one star
        // tall.
        linearParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        linearParams.height = height;
        evaluateRationBar.setLayoutParams(linearParams);

        complaintOne = (CheckBox) findViewById(R.id.regularbus_sear_free_complaint_one);
        complaintTwo = (CheckBox) findViewById(R.id.regularbus_sear_free_complaint_two);
        complaintThree = (CheckBox) findViewById(R.id.regularbus_sear_free_complaint_three);
        complaintFour = (CheckBox) findViewById(R.id.regularbus_sear_free_complaint_four);
        complaintFive = (CheckBox) findViewById(R.id.regularbus_sear_free_complaint_five);
        complaintSix = (CheckBox) findViewById(R.id.regularbus_sear_free_complaint_six);
        complaintSeven = (CheckBox) findViewById(R.id.regularbus_sear_free_complaint_seven);

        tv_complaintValueOne = (TextView) findViewById(R.id.regularbus_sear_free_complaint_text_one);
        tv_complaintValueTwo = (TextView) findViewById(R.id.regularbus_sear_free_complaint_text_two);
        tv_complaintValueThree = (TextView) findViewById(R.id.regularbus_sear_free_complaint_text_three);
        tv_complaintValueFour = (TextView) findViewById(R.id.regularbus_sear_free_complaint_text_four);
        tv_complaintValueFive = (TextView) findViewById(R.id.regularbus_sear_free_complaint_text_five);
        tv_complaintValueSix = (TextView) findViewById(R.id.regularbus_sear_free_complaint_text_six);
        tv_complaintValueSeven = (TextView) findViewById(R.id.regularbus_sear_free_complaint_text_seven);

        regularbus_sear_free_lin_one = (LinearLayout) findViewById(R.id.regularbus_sear_free_lin_one);
        regularbus_sear_free_lin_two = (LinearLayout) findViewById(R.id.regularbus_sear_free_lin_two);
        regularbus_sear_free_lin_three = (LinearLayout) findViewById(R.id.regularbus_sear_free_lin_three);
        regularbus_sear_free_lin_four = (LinearLayout) findViewById(R.id.regularbus_sear_free_lin_four);
        regularbus_sear_free_lin_five = (LinearLayout) findViewById(R.id.regularbus_sear_free_lin_five);
        regularbus_sear_free_lin_six = (LinearLayout) findViewById(R.id.regularbus_sear_free_lin_six);
        regularbus_sear_free_lin_seven = (LinearLayout) findViewById(R.id.regularbus_sear_free_lin_seven);

        emojiEditText = (ContainsEmojiEditText) findViewById(R.id.evaluate_input);

        else_evaluate = (TextView) findViewById(R.id.else_evaluate);
    }

    /**
     * 设置监听
     */
    private void Listener() {
        // Only the back image and the rating bar are registered here, since submit already got its
        // listener in initview.
        evaluateReturn.setOnClickListener(this);
        evaluateRationBar.setOnRatingBarChangeListener(this);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id; any other id is ignored.
        switch (v.getId()) {
            case R.id.regularbus_sear_free_busticket_evaluate_return:
                this.finish();
                break;

            case R.id.bustivketsubmit:
                bustivketSubmit();
                break;
        }
    }

    private void bustivketSubmit() {
        // The float rating is truncated to an int, so a rating of 3.5 becomes 3 and is treated as
        // the low band.
        evaluateMedian = (int) evaluateRationBar.getRating();
        // All seven slots are reset to null so that ticks from an earlier submit attempt are not
        // carried over. An unticked slot stays null, which StringBuffer.append writes as "null"
        // and the replace below then removes.
        complaintValueOne = complaintValueTwo = complaintValueThree = complaintValueFour = complaintValueFive = comPlaintValuSix = comPlaintValuSeven = null;
        //	非常不满意,不满意,一般
        if (evaluateMedian == 1 || evaluateMedian == 2 || evaluateMedian == 3) {
            // Ratings 1 to 3 map ticks to the same low-band labels that dissatisfactionViewShow
            // puts in the text views, so the text sent matches what the user saw. A rating of 0
            // skips both bands and leaves all slots null.
            if (complaintOne.isChecked()) {
                complaintValueOne = "车牌与软件显示不合";
            }
            if (complaintTwo.isChecked()) {
                complaintValueTwo = "服务态度太差";
            }
            if (complaintThree.isChecked()) {
                complaintValueThree = "开车打电话";
            }
            if (complaintFour.isChecked()) {
                complaintValueFour = "擅长急刹";
            }
            if (complaintFive.isChecked()) {
                complaintValueFive = "该洗车了";
            }
            if (complaintSix.isChecked()) {
                comPlaintValuSix = "超速";
            }
            if (complaintSeven.isChecked()) {
                comPlaintValuSeven = "超员";
            }
        }
        		/*	满意,非常满意*/
        if (evaluateMedian == 4 || evaluateMedian == 5) {
            // Ratings 4 and 5 use the high-band labels for slots one to four. Slots five to seven
            // get the literal text "null", which the replace below erases, so those slots are sent
            // empty even if their hidden boxes are still ticked.
            if (complaintOne.isChecked()) {
                complaintValueOne = "服务态度不错";
            }
            if (complaintTwo.isChecked()) {
                complaintValueTwo = "车技一流";
            }
            if (complaintThree.isChecked()) {
                complaintValueThree = "司机很准时";
            }
            if (complaintFour.isChecked()) {
                complaintValueFour = "车子很干净";
            }
            if (complaintFive.isChecked()) {
                complaintValueFive = "null";
            }
            if (complaintSix.isChecked()) {
                comPlaintValuSix = "null";
            }
            if (complaintSeven.isChecked()) {
                comPlaintValuSeven = "null";
            }
        }
        String complain = emojiEditText.getText().toString().trim();
        switch (Enumeration.USEREVALUATE) {
            case regularBus:
            case charteredBus:
                // Always builds eight comma-separated fields so each label keeps its slot position
                // for evaluationedShow. For example, rating 2 with boxes two and six ticked and
                // the text "late" gives "null,A,null,null,null,B,null,late,", where A and B are
                // the labels. Dropping the final comma and removing every "null" then leaves
                // ",A,,,,B,,late".
                complaintValueContent = (new StringBuffer()).append(complaintValueOne).append(",")
                        .append(complaintValueTwo).append(",").append(complaintValueThree)
                        .append(",").append(complaintValueFour).append(",").append(complaintValueFive)
                        .append(",").append(comPlaintValuSix).append(",").append(comPlaintValuSeven)
                        .append(",").append(complain).append(",").toString();
                complaintValueContent = complaintValueContent.substring(0, complaintValueContent.length() - 1);
                complaintValueContent = complaintValueContent.replace("null", "");
                // A rating of 0 means no star was chosen, so the user gets a toast and nothing is
                // sent; complaintValueContent is still overwritten.
                if (evaluateMedian != 0) {
                    // Chooses the request by order type, since regular and chartered orders share
                    // the string building above.
                    switch (Enumeration.USEREVALUATE) {
                        case regularBus:
                            requestData(Enumeration.evaluateRequest.rBusEvaluation);
                            break;
                        case charteredBus:
                            requestData(Enumeration.evaluateRequest.cBusEvaluation);
                            break;
                    }

                } else {
                    CustonBaseToast.CustonBaseToast(OrderEvaluateActivity.this, "评价星级为必选，请评价并重新提交！", Toast.LENGTH_SHORT);
                }
                break;
            case taxi:
                // Taxi orders send only the seven option slots, keep the trailing comma and leave
                // out the typed text.
                complaintValueContent = (new StringBuffer()).append(complaintValueOne).append(",")
                        .append(complaintValueTwo).append(",").append(complaintValueThree)
                        .append(",").append(complaintValueFour).append(",").append(complaintValueFive)
                        .append(",").append(comPlaintValuSix).append(",").append(comPlaintValuSeven)
                        .append(",").toString();
                complaintValueContent = complaintValueContent.replace("null", "");
                if (evaluateMedian != 0) {
                    requestData(Enumeration.evaluateRequest.taxiEvaluation);
                } else {
                    CustonBaseToast.CustonBaseToast(OrderEvaluateActivity.this, "评价星级为必选，请评价并重新提交！", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Reads the value back from the bar rather than from the rating parameter and truncates
        // it. Every change relabels the options and clears all ticks, so ticks made before the
        // rating changes are lost.
        evaluateMedian = (int) evaluateRationBar.getRating();
        evaluateMedianValue(evaluateMedian);
    }

    /**
     * 星级评价显示内容
     *
     * @param medianValue
     */
    private void evaluateMedianValue(int medianValue) {
        // A rating of 0 gets the low-band layout but does not change the satisfaction text, which
        // keeps its previous value; values outside 0 to 5 change nothing.
        if (medianValue == 0 || medianValue == 1 || medianValue == 2 || medianValue == 3) {
            if (medianValue == 1) {
                satisfaction.setText("非常不满意");
            }
            if (medianValue == 2) {
                satisfaction.setText("不满意");
            }
            if (medianValue == 3) {
                satisfaction.setText("一般");
            }
            dissatisfactionViewShow();
        } else if (medianValue == 4 || medianValue == 5) {
            if (medianValue == 4) {
                satisfaction.setText("满意");
            }
            if (medianValue == 5) {
                satisfaction.setText("非常满意");
            }
            satisfactionViewShow();
        }
    }

    /**
     * 满意界面显示
     */
    private void satisfactionViewShow() {
        // Shows rows one to four with the high-band labels; rows five to seven stay in their
        // current state, but their checkboxes and labels are hidden, so only four options can be
        // ticked.
        regularbus_sear_free_lin_one.setVisibility(View.VISIBLE);
        regularbus_sear_free_lin_two.setVisibility(View.VISIBLE);
        regularbus_sear_free_lin_three.setVisibility(View.VISIBLE);
        regularbus_sear_free_lin_four.setVisibility(View.VISIBLE);

        // Clearing ticks stops a box ticked under the other band's label from being sent with this
        // band's label for the same slot.
        complaintOne.setChecked(false);
        complaintTwo.setChecked(false);
        complaintThree.setChecked(false);
        complaintFour.setChecked(false);
        complaintSix.setChecked(false);
        complaintSeven.setChecked(false);

        tv_complaintValueOne.setText("服务态度不错");
        tv_complaintValueTwo.setText("车技一流");
        tv_complaintValueThree.setText("司机很准时");
        tv_complaintValueFour.setText("车子很干净");

        // Slots five to seven are blanked and hidden, which matches bustivketSubmit sending
        // nothing for them at ratings 4 and 5.
        tv_complaintValueFive.setText(null);
        tv_complaintValueFive.setVisibility(View.GONE);
        complaintFive.setVisibility(View.GONE);

        tv_complaintValueSix.setText(null);
        tv_complaintValueSix.setVisibility(View.GONE);
        complaintSix.setVisibility(View.GONE);

        tv_complaintValueSeven.setText(null);
        tv_complaintValueSeven.setVisibility(View.GONE);
        complaintSeven.setVisibility(View.GONE);
    }

    /**
     * 不满意界面显示
     */
    private void dissatisfactionViewShow() {
        // Shows all rows and the text input, clears all seven ticks, puts back the low-band
        // labels, and re-shows the last three checkboxes and labels that satisfactionViewShow hid.
        showViewVisible();

        complaintOne.setChecked(false);
        complaintTwo.setChecked(false);
        complaintThree.setChecked(false);
        complaintFour.setChecked(false);
        complaintFive.setChecked(false);
        complaintSix.setChecked(false);
        complaintSeven.setChecked(false);

        tv_complaintValueOne.setText("车牌与软件显示不合");
        tv_complaintValueTwo.setText("服务态度太差");
        tv_complaintValueThree.setText("开车打电话");
        tv_complaintValueFour.setText("擅长急刹");
        tv_complaintValueFive.setText("该洗车了");
        tv_complaintValueSix.setText("超速");
        tv_complaintValueSeven.setText("超员");

        tv_complaintValueFive.setVisibility(View.VISIBLE);
        tv_complaintValueSix.setVisibility(View.VISIBLE);
        tv_complaintValueSeven.setVisibility(View.VISIBLE);

        complaintFive.setVisibility(View.VISIBLE);
        complaintSix.setVisibility(View.VISIBLE);
        complaintSeven.setVisibility(View.VISIBLE);
    }

    /**
     * 已评价星级显示
     */
    private void evaluationedShow() {
        float level = new Float(leveled);
        // Making the bar an indicator stops the user from changing a rating that has already been
        // submitted.
        evaluateRationBar.setIsIndicator(true);
        evaluateRationBar.setRating(level);
        // This must run before showViewGone: evaluateMedianValue sets the band labels but also
        // makes every row and the input visible, and showViewGone then hides them so that only the
        // ticked slots below reappear. Swapping the two calls would leave the whole edit form on
        // screen.
        evaluateMedianValue(leveled);
        //	不可自行评价
        showViewGone();

        // A null message leaves only the stars and the satisfaction text on screen.
        if (evaluationed != null) {
            // 跳过前7个评价选项，剩下用户自己填写的评价
            String str = evaluationed;
            // Strips the seven leading slots to reach the typed text. The first pass keeps its
            // comma and the later passes drop one comma each, which is why the loop runs eight
            // times. For example, ",A,,,,B,,late" becomes, in turn, ",A,,,,B,,late",
            // "A,,,,B,,late", ",,,B,,late", ",,B,,late", ",B,,late", "B,,late", ",late" and
            // finally "late".
            for (int x = 0; x < 8; x++) {
                int site = str.indexOf(",");
                if (x == 0) {
                    str = str.substring(site, str.length());
                } else {
                    str = str.substring(site + 1, str.length());
                }
            }
            // 填写提价所选评价
            List<String> eval = Arrays.asList(evaluationed.split(","));
            for (int i = 0; i < eval.size(); i++) {
                String evalu = eval.get(i);
                if (!evalu.equals("null") && !evalu.equals("")) {
                    if (i == 0) {
                        complaintOne.setChecked(true);
                        // The row is shown with its checkbox hidden, so only the label text
                        // appears as the chosen reason; the label text itself comes from the band
                        // that evaluateMedianValue picked for the stored level.
                        regularbus_sear_free_lin_one.setVisibility(View.VISIBLE);
                        complaintOne.setVisibility(View.GONE);
                    } else if (i == 1) {
                        complaintTwo.setChecked(true);
                        regularbus_sear_free_lin_two.setVisibility(View.VISIBLE);
                        complaintTwo.setVisibility(View.GONE);
                    } else if (i == 2) {
                        complaintThree.setChecked(true);
                        regularbus_sear_free_lin_three.setVisibility(View.VISIBLE);
                        complaintThree.setVisibility(View.GONE);
                    } else if (i == 3) {
                        complaintFour.setChecked(true);
                        regularbus_sear_free_lin_four.setVisibility(View.VISIBLE);
                        complaintFour.setVisibility(View.GONE);
                    } else if (i == 4) {
                        complaintFive.setChecked(true);
                        regularbus_sear_free_lin_five.setVisibility(View.VISIBLE);
                        complaintFive.setVisibility(View.GONE);
                    } else if (i == 5) {
                        complaintSix.setChecked(true);
                        regularbus_sear_free_lin_six.setVisibility(View.VISIBLE);
                        complaintSix.setVisibility(View.GONE);
                    } else if (i == 6) {
                        complaintSeven.setChecked(true);
                        regularbus_sear_free_lin_seven.setVisibility(View.VISIBLE);
                        complaintSeven.setVisibility(View.GONE);
                    }
                }
            }
            //	获取本人所填评价
            switch (Enumeration.USEREVALUATE) {
                // The typed text is shown only for bus orders, matching bustivketSubmit, which
                // adds it only for them; if it is empty, the view stays hidden.
                case regularBus:
                case charteredBus:
                    if (str == "" || str.isEmpty()) {
                        else_evaluate.setVisibility(View.GONE);
                    } else {
                        else_evaluate.setVisibility(View.VISIBLE);
                        else_evaluate.setText(str);
                    }
                    break;
            }
        }
    }

    /**
     * 不显示组件
     */
    private void showViewGone(){
        // Besides hiding the rows and the input, it disables every checkbox, so any row that
        // evaluationedShow re-shows stays read-only.
        regularbus_sear_free_lin_one.setVisibility(View.GONE);
        regularbus_sear_free_lin_two.setVisibility(View.GONE);
        regularbus_sear_free_lin_three.setVisibility(View.GONE);
        regularbus_sear_free_lin_four.setVisibility(View.GONE);
        regularbus_sear_free_lin_five.setVisibility(View.GONE);
        regularbus_sear_free_lin_six.setVisibility(View.GONE);
        regularbus_sear_free_lin_seven.setVisibility(View.GONE);

        complaintOne.setEnabled(false);
        complaintTwo.setEnabled(false);
        complaintThree.setEnabled(false);
        complaintFour.setEnabled(false);
        complaintFive.setEnabled(false);
        complaintSix.setEnabled(false);
        complaintSeven.setEnabled(false);

        emojiEditText.setVisibility(View.GONE);
    }

    /**
     * Closes both dialogs whichever one is open; it serves as the user-cancel callback and is also
     * called after requests finish.
     */
    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (queryLoadingDialog != null) {
            queryLoadingDialog.dismiss();
        }
    }


    /**
     * Each handled case shows a loading dialog, builds an input bean with a callback, then passes
     * a module name, a method name and the bean to TccApplication's Scheduler. Enum values with no
     * case here do nothing.
     */
    public void requestData(Enumeration.evaluateRequest e) {
        switch (e) {
            case queryDriverInfo:
                if (queryLoadingDialog != null) {
                    queryLoadingDialog.show(DateUtils.getString(this, R.string.str_loading));
                }
                GetOrderRegularBusAndEvaluateByIdInput getOrderRegularBusAndEvaluateByIdInput = new GetOrderRegularBusAndEvaluateByIdInput();
                getOrderRegularBusAndEvaluateByIdInput.setOrderId(orderId);
                getOrderRegularBusAndEvaluateByIdInput.setCallback(new ModulesCallback<GetOrderRegularBusAndEvaluateByIdCBBean>(GetOrderRegularBusAndEvaluateByIdCBBean.class) {
                    @Override
                    public void onSuccess(GetOrderRegularBusAndEvaluateByIdCBBean getOrderRegularBusAndEvaluateByIdCBBean) {
                        if (getOrderRegularBusAndEvaluateByIdCBBean.getRc() != 0) {
                            CustonBaseToast.CustonBaseToast(OrderEvaluateActivity.this, getOrderRegularBusAndEvaluateByIdCBBean.getRmsg(), Toast.LENGTH_SHORT);
                        } else {
                            // The driver id and bus number from the order replace the Intent
                            // values, so later requests use the server's values.
                            driverId = getOrderRegularBusAndEvaluateByIdCBBean.getRm().getDriverId();
                            busNo = getOrderRegularBusAndEvaluateByIdCBBean.getRm().getBusNo();
                            // For an editable order the dialog closes as soon as driver details
                            // arrive; for an already-rated order it stays open until the stored
                            // message is handled below.
                            if (ecaluate.equals("1")) {
                                onCancelLoadingDialog();
                            }
                            tvDrivername.setText(getOrderRegularBusAndEvaluateByIdCBBean.getRm().getDriverName());
                            tvVehiclemodel.setText(busNo);
                            // A non-empty stored message means the order was already rated, so the
                            // level string is parsed and the read-only view is built whatever the
                            // ecaluate flag says.
                            if (!CommonUtils.isEmptyOrNullString(getOrderRegularBusAndEvaluateByIdCBBean.getRm().getEvaluteMsg())) {
                                leveled = Integer.valueOf(getOrderRegularBusAndEvaluateByIdCBBean.getRm().getEvaluteLevel());
                                evaluationed = getOrderRegularBusAndEvaluateByIdCBBean.getRm().getEvaluteMsg();
                                onCancelLoadingDialog();
                                evaluationedShow();
                            }


                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        onCancelLoadingDialog();
                        CustonBaseToast.CustonBaseToast(OrderEvaluateActivity.this, TccApplication.mInstance.getResources().getString(R.string.timed_out),Toast.LENGTH_SHORT);
                    }
                });
                TccApplication.getInstance().Scheduler("Hera", "getOrderRegularBusAndEvaluateById", getOrderRegularBusAndEvaluateByIdInput);
                break;
            case rBusEvaluation:
                if (loadingDialog != null) {
                    loadingDialog.show(DateUtils.getString(this, R.string.is_submiting));
                }
                // Sends the order id, the joined message and the level as a decimal string, so a
                // rating of 4 is sent as "4".
                EvaluateOrderRegularBusInput evaluateOrderRegularBusInput = new EvaluateOrderRegularBusInput();
                evaluateOrderRegularBusInput.setOrderId(orderId);
                evaluateOrderRegularBusInput.setEvaluteMsg(complaintValueContent);
                evaluateOrderRegularBusInput.setLevel(evaluateMedian + "");
                evaluateOrderRegularBusInput.setCallback(new ModulesCallback<EvaluateOrderRegularBusCBBean>(EvaluateOrderRegularBusCBBean.class) {
                    @Override
                    public void onSuccess(EvaluateOrderRegularBusCBBean evaluateOrderRegularBusCBBean) {
                        onCancelLoadingDialog();
                        if (evaluateOrderRegularBusCBBean.getRc() == 0) {
                            // Only on result code 0 is the order id passed to userEvaluateOrder,
                            // the success toast shown and the screen closed; any other code shows
                            // the server message and keeps the form open for another try.
                            RegularBusDriverCancelOrderManger.getInstance().userEvaluateOrder(orderId);
                            CustonBaseToast.CustonBaseToast(OrderEvaluateActivity.this, "评价成功", Toast.LENGTH_SHORT);
                            OrderEvaluateActivity.this.finish();
                        } else {
                            CustonBaseToast.CustonBaseToast(OrderEvaluateActivity.this, evaluateOrderRegularBusCBBean.getRmsg(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        onCancelLoadingDialog();
                        CustonBaseToast.CustonBaseToast(OrderEvaluateActivity.this, TccApplication.mInstance.getResources().getString(R.string.timed_out),Toast.LENGTH_SHORT);
                    }
                });
                TccApplication.getInstance().Scheduler("Hera", "evaluateOrderRegularBus", evaluateOrderRegularBusInput);
                break;

            case cBusEvaluation:
                if (loadingDialog != null) {
                    loadingDialog.show(DateUtils.getString(this, R.string.is_submiting));
                }
                CharterBusUserEvaluateDriverInput charterBusUserEvaluateDriverInput = new CharterBusUserEvaluateDriverInput();
                // Chartered orders identify the evaluated trip by driverId, which is set as the
                // order car id.
                charterBusUserEvaluateDriverInput.setOrderCarId(driverId);
                charterBusUserEvaluateDriverInput.setEvaluateLevel(evaluateMedian + "");
                charterBusUserEvaluateDriverInput.setEvaluateMsg(complaintValueContent);
                charterBusUserEvaluateDriverInput.setCallback(new ModulesCallback<CharterBusUserEvaluateDriverCBBean>(CharterBusUserEvaluateDriverCBBean.class) {
                    @Override
                    public void onSuccess(CharterBusUserEvaluateDriverCBBean charterBusUserEvaluateDriverCBBean) {
                        onCancelLoadingDialog();
                        if (charterBusUserEvaluateDriverCBBean.getRc() == 0) {
                            CustonBaseToast.CustonBaseToast(OrderEvaluateActivity.this, "评价成功", Toast.LENGTH_SHORT);
                            Intent intent = OrderEvaluateActivity.this.getIntent();
                            // Returns HAVE_EVALUATION together with the launching Intent, so the
                            // caller can tell that the rating was saved before this screen closes.
                            setResult(CharteredBusEnum.HAVE_EVALUATION, intent);
                            OrderEvaluateActivity.this.finish();
                        } else {
                            CustonBaseToast.CustonBaseToast(OrderEvaluateActivity.this, charterBusUserEvaluateDriverCBBean.getRmsg(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        onCancelLoadingDialog();
                        CustonBaseToast.CustonBaseToast(OrderEvaluateActivity.this, TccApplication.mInstance.getResources().getString(R.string.timed_out),Toast.LENGTH_SHORT);
                    }
                });
                TccApplication.getInstance().Scheduler("Hera", "charterBusUserEvaluateDriver", charterBusUserEvaluateDriverInput);
                break;
            case queryBusEvaluation:
                if (queryLoadingDialog != null) {
                    queryLoadingDialog.show(DateUtils.getString(this, R.string.str_loading));
                }
                QueryEvaluateDriverInput queryEvaluateDriverInput = new QueryEvaluateDriverInput();
                // Looks up the stored chartered rating with the same driverId value used when
                // submitting.
                queryEvaluateDriverInput.setOrderCarId(driverId);
                queryEvaluateDriverInput.setCallback(new ModulesCallback<QueryEvaluateDriverCBBean>(QueryEvaluateDriverCBBean.class) {
                    @Override
                    public void onSuccess(QueryEvaluateDriverCBBean queryEvaluateDriverCBBean) {
                        // Only this code shows the stored evaluation. Any other code, and onError,
                        // close the query dialog and show a message.
                        switch (queryEvaluateDriverCBBean.getRc()){
                            // 查询司机评价成功
                            case 1100307:
                                showBusEvaluation(queryEvaluateDriverCBBean.getRm());
                                break;
                            default:
                                onCancelLoadingDialog();
                                CustonBaseToast.CustonBaseToast(OrderEvaluateActivity.this, queryEvaluateDriverCBBean.getRmsg(), Toast.LENGTH_SHORT);
                                break;
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        onCancelLoadingDialog();
                        CustonBaseToast.CustonBaseToast(OrderEvaluateActivity.this, TccApplication.mInstance.getResources().getString(R.string.timed_out),Toast.LENGTH_SHORT);
                    }
                });
                TccApplication.getInstance().Scheduler("Hera","queryEvaluateDriver",queryEvaluateDriverInput);
                break;
        }
    }

    /**
     * The level arrives here as an int, unlike the regular bus path, which parses a string; the
     * dialog is closed before the read-only view is built.
     */
    private void showBusEvaluation(QueryEvaluateDriverCBBean.RmBean rm) {
        leveled = rm.getEvaluateLevel();
        evaluationed = rm.getEvaluateMsg();
        onCancelLoadingDialog();
        evaluationedShow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity. Both branches return false, so no key is reported as
        // handled, and keys other than back do not reach the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return false;
        }
        return false;
    }
}
