/*
 * Runs the driver-rating screen for one taxi order and passes data and list setup to the
 * ITaxiEvluate view. initData must run first. It stores the order model and creates the loading
 * dialog that requestEvaluate and timedOut reuse later. For status 16 or 30 it fetches the stored
 * rating; for any other status it binds the two tag lists. showTaxiEvluate then switches between
 * the complaint list (levels 0–3) and the praise list (4–5). requestEvaluate packs the selected
 * tags and the free text into one comma-joined string, and initData reads that string back with
 * the same seven-field rule.
 */
package com.raltalix.cct.taxi.presenter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.geTui.manger.TaxiCancelled;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.taxi.activity.TaxiListFragment;
import com.raltalix.cct.taxi.adapter.EvluateListAdapter;
import com.raltalix.cct.taxi.custonview.LoadingDialog;
import com.raltalix.cct.taxi.interfaces.ITaxiEvluate;
import com.raltalix.cct.taxi.push.PushOrderReceivingModel;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryEvaluteMsgByOrderIdCBBean;
import raltalix.beans.callbackbeans.hera.QueryPageOrderRegularBusRmCBBean;
import raltalix.beans.callbackbeans.hera.charterbus.CharterBusUserEvaluateDriverCBBean;
import raltalix.beans.inputbeans.hera.QueryEvaluteMsgByOrderIdInput;
import raltalix.beans.inputbeans.hera.UserEvaluateDriverInput;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TaxiEvluatePresenter {

    private Context context;
    private ITaxiEvluate iTaxiEvluate;
    /**
     * Both list views are assigned only in the unrated branch of initData; showTaxiEvluate uses
     * them only under the same status condition.
     */
    private ListView lv_satisfy;
    private ListView lv_yawp;
    private QueryPageOrderRegularBusRmCBBean regualrBusModel;
    /**
     * Per-position selection state, copied from the adapter when a rating is submitted.
     */
    private HashMap<Integer,Boolean> satisfyMap;
    private EvluateListAdapter yawpAdapter;
    private EvluateListAdapter satisfyAdapter;
    private HashMap<Integer,Boolean> yawpMap;
    /**
     * Created by the first initData call and reused for every later loading state, so
     * requestEvaluate and timedOut need initData to have run first.
     */
    private LoadingDialog loadingDialog;
    private PushOrderReceivingModel taxiOrderModel;
    /**
     * The index of each label fixes both its list row and the comma-separated field it fills in
     * the submitted message.
     */
    private String[] satisfyEvluate = new String[]{"服务态度不错", "车技一流", "司机很准时", "车子很干净"};
    private String[] yawpEvluate = {"车牌与软件显示不合", "服务态度太差", "开车打电话", "擅长急刹", "该洗车了", "超速", "超员"};

    public TaxiEvluatePresenter(Context context, ITaxiEvluate iTaxiEvluate) {
        this.context = context;
        this.iTaxiEvluate = iTaxiEvluate;
    }

    public void initData(final PushOrderReceivingModel taxiOrderModel) {

        // A repeated initData call keeps the existing dialog and does not show the loading text
        // again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.showLoading(context.getResources().getString(R.string.str_loading));
        }

        this.taxiOrderModel = taxiOrderModel;

        // The total order count is joined with an empty string so it can be passed as text.
        iTaxiEvluate.showData(taxiOrderModel.getDriverName(), taxiOrderModel.getCarNo(), taxiOrderModel.getLevels(), taxiOrderModel.getAllOrderCount() + "");

        int status = taxiOrderModel.getStatus();

        // Orders with status 16 or 30 are already evaluated: show the stored evaluation
        if (status == 16 || status == 30) {
            iTaxiEvluate.goneButton();
            QueryEvaluteMsgByOrderIdInput input = new QueryEvaluteMsgByOrderIdInput();
            input.setOrderId(taxiOrderModel.getOrderId());
            input.setCallBack(new ModulesCallback<QueryEvaluteMsgByOrderIdCBBean>(QueryEvaluteMsgByOrderIdCBBean.class) {
                @Override
                public void onSuccess(QueryEvaluteMsgByOrderIdCBBean queryEvaluteMsgByOrderIdCBBean) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // A non-zero rc only dismisses the dialog; neither evaluation view is filled.
                    if (queryEvaluteMsgByOrderIdCBBean.getRc() == 0) {
                        // String.split drops trailing empty fields, so ",tag,,,,,," yields only
                        // two elements; the size check in the loop keeps the index in range.
                        List<String> split = Arrays.asList(queryEvaluteMsgByOrderIdCBBean.getRm().getEvaluteMsg().split(","));
                        // This local shadows the complaint-label field, so requestEvaluate has to
                        // reach the field through this.
                        String yawpEvluate = "";
                        String evaluteMsg = queryEvaluteMsgByOrderIdCBBean.getRm().getEvaluteMsg();
                        // The first seven comma-separated fields are the selected tags, the rest is free text
                        for (int i = 0; i < 7; i++) {
                            if (i <= split.size() - 1 && !CommonUtils.isEmptyOrNullString(split.get(i))) {
                                yawpEvluate += split.get(i) + "\n";
                            }
                            // Each pass strips text up to and including the next comma; once no
                            // comma is left, indexOf gives -1, substring(0) keeps the text, and
                            // the free text survives. Trace: ",tag,,,,,,ok" gives tags "tag\n" and
                            // text "ok".
                            evaluteMsg = evaluteMsg.substring(evaluteMsg.indexOf(",") + 1, evaluteMsg.length());
                        }
                        iTaxiEvluate.showTextEvluate(evluateText(queryEvaluteMsgByOrderIdCBBean.getRm().getLevel()));
                        iTaxiEvluate.showEvluated(evaluteMsg, yawpEvluate, queryEvaluteMsgByOrderIdCBBean.getRm().getLevel());
                    }
                }

                @Override
                public void onError(int i, String s) {
                    timedOut();
                }
            });
            TccApplication.getInstance().Scheduler("Hera", "queryEvaluteMsgByOrderId", input);

        } else {
            // Unrated order: fresh adapters let the user pick tags, and each ListView is then
            // sized to fit its rows.
            lv_yawp = iTaxiEvluate.getYawpLV();
            lv_satisfy = iTaxiEvluate.getSatisfyLV();
            satisfyAdapter = new EvluateListAdapter(context, satisfyEvluate);
            yawpAdapter = new EvluateListAdapter(context, yawpEvluate);
            lv_satisfy.setAdapter(satisfyAdapter);
            lv_yawp.setAdapter(yawpAdapter);
            lv_yawp.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lv_satisfy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            CommonUtils.listViewHeightOnChildren(lv_yawp);
            CommonUtils.listViewHeightOnChildren(lv_satisfy);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    public void showTaxiEvluate(int level) {
        // Nothing happens for rated orders, whose lists were never bound in initData.
        int status = taxiOrderModel.getStatus();
        if (status != 16 && status != 30) {
            iTaxiEvluate.showTextEvluate(evluateText(level));
            // Levels 0 to 3 show the complaint list and 4 or 5 show the praise list; any other
            // level leaves both visibilities as they were. Level 0 also gets null text from
            // evluateText.
            if (level == 0 || level == 1 || level == 2 || level == 3) {
                lv_yawp.setVisibility(View.VISIBLE);
                lv_satisfy.setVisibility(View.GONE);
            } else if (level == 4 || level == 5) {
                lv_yawp.setVisibility(View.GONE);
                lv_satisfy.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps star levels 1 to 5 to string resources; any other value, including 0, falls through the
     * switch and returns null.
     */
    private String evluateText(int evluateNumber) {
        String evaluateTextString = null;
        switch (evluateNumber) {
            case 1:
                evaluateTextString = context.getResources().getString(R.string.very_dissatisfied);
                break;
            case 2:
                evaluateTextString = context.getResources().getString(R.string.yawp);
                break;
            case 3:
                evaluateTextString = context.getResources().getString(R.string.ordinary);
                break;
            case 4:
                evaluateTextString = context.getResources().getString(R.string.satisfaction);
                break;
            case 5:
                evaluateTextString = context.getResources().getString(R.string.very_satisfied);
                break;
        }
        return evaluateTextString;
    }

    /**
     * Reads the model stored by initData, so initData must have been called first.
     */
    public String getPhoneNumber() {
        return taxiOrderModel.getDriverPhone();
    }

    public void requestEvaluate(int starNumber, String s) {

        // Zero stars means no rating was chosen; the user is warned before any dialog or request.
        if (starNumber == 0) {
            iTaxiEvluate.showToast(context.getResources().getString(R.string.evluate_numer));
            return;
        }

        loadingDialog.showLoading(context.getResources().getString(R.string.in_the_submission));

        String evaluateString = "";

        // Builds the string that initData parses later: one field per tag position, each ending
        // with a comma, then the free text. With only row 1 of seven complaint rows selected and
        // text "ok", the result is ",<row1 label>,,,,,,ok".
        if (starNumber == 1 || starNumber == 2 || starNumber == 3) {
            yawpMap = yawpAdapter.getIsSelected();
            // The complaint loop runs over as many entries as the adapter's map holds.
            for (int i = 0; i < yawpMap.size(); i++) {
                if (yawpMap.get(i)) {
                    evaluateString = evaluateString + this.yawpEvluate[i] + ",";
                }else {
                    evaluateString = evaluateString + ",";
                }
            }
            evaluateString = evaluateString + s;
        } else if (starNumber == 4 || starNumber == 5) {
            satisfyMap = satisfyAdapter.getIsSelected();
            // The loop always writes seven fields, even though there are four praise labels; any
            // position at or past the map size becomes an empty field. This matches the
            // seven-field read in initData.
            for (int i = 0; i < 7; i++) {
                if (i < satisfyMap.size() && satisfyMap.get(i)) {
                    evaluateString = evaluateString + this.satisfyEvluate[i] + ",";
                }else {
                    evaluateString = evaluateString + ",";
                }
            }
            evaluateString = evaluateString + s;
        }

        // Any star count outside 1 to 5 is still submitted, with an empty message.
        UserEvaluateDriverInput input = new UserEvaluateDriverInput();
        input.setOrderId(taxiOrderModel.getOrderId());
        input.setDriverId(taxiOrderModel.getDriverId());
        input.setLevel(starNumber + "");
        input.setEvaluateMsg(evaluateString);
        input.setCallBack(new ModulesCallback<CharterBusUserEvaluateDriverCBBean>(CharterBusUserEvaluateDriverCBBean.class){
            @Override
            public void onSuccess(CharterBusUserEvaluateDriverCBBean charterBusUserEvaluateDriverCBBean) {
                loadingDialog.dismiss();
                // Only rc 0 notifies TaxiCancelled that the order was rated. The view then reports
                // success in place if the TaxiListFragment activity is open, and otherwise
                // navigates away.
                if (charterBusUserEvaluateDriverCBBean.getRc() == 0) {
                    TaxiCancelled.getInstance().orderEvluated();
                    if (TccActivityManager.getInstance().activityIsOpen(TaxiListFragment.class.getName())) {
                        iTaxiEvluate.submitSucceed();
                    }else {
                        iTaxiEvluate.intentRuf();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                timedOut();
            }
        });

        TccApplication.getInstance().Scheduler("Hera", "submitTaxiEvluate", input);
    }

    /**
     * Shared failure path for both requests: closes the dialog and shows the timed-out message
     * whatever the error code.
     */
    private void timedOut() {
        loadingDialog.dismiss();
        iTaxiEvluate.showToast(context.getResources().getString(R.string.timed_out));
    }
}
