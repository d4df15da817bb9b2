/*
 * Presents one full-screen choice dialog in one of two modes chosen at construction: a tip grid of
 * amounts or a passenger-count list. Adapter callbacks feed selections back through tipSelectItem
 * and onPersonSelseItem. The submit, cancel and back-key actions are forwarded to an ITipListener,
 * which must be registered with setTipListener before any interaction. Confirming does not close
 * the dialog; the caller does that with onDismissDialog or tipDialogDismiss.
 */
package com.raltalix.cct.taxi.custonview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.taxi.adapter.PersonSelectAdapter;
import com.raltalix.cct.taxi.adapter.TipSelectAdapter;
import com.raltalix.cct.taxi.common.CarpoolEnum;

import java.util.Arrays;
import java.util.List;

public class TipDialog extends Dialog implements View.OnClickListener, TipSelectAdapter.setOnTipSelectClickItems,
        PersonSelectAdapter.setOnPersonSelectListener {
    private TextView tv_cancel;//取消
    private Context mContext;
    private TextView tv_titel;//标题
    private TextView tv_tip_submit;//提交
    private LinearLayout lin_tip;//感谢费布局
    private GridView gridView;//感谢费
    private ListView lv_person;//人数
    /**
     * The last entry is the "other" slot, which initView may overwrite with a caller-supplied
     * amount.
     */
    private String [] stringText = new String[]{"1元" , "2元" , "3元" , "4元" , "5元" , "10元" , "15元" , "其他"};
    private String [] stringTextPreson = new String[]{"1人" , "2人" , "3人" , "4人"};
    private List<String> textData;
    private CarpoolEnum.tipAndPresonSelect selectType;
    TipSelectAdapter tipSelectAdapter;//感谢费适配器
    /**
     * Amount picked in the grid. It stays null until a non-"other" item is chosen or submit falls
     * back to the adapter's selection state.
     */
    private String tipNumer;//选择的金额
    private String mTipCont;//其他费用
    private Handler handler;
    private ITipListener iTipListener;
    public TipDialog(Context context, CarpoolEnum.tipAndPresonSelect select, String tip) {
        super(context, R.style.dialog_fullscreen);
        this.mContext = context;
        this.selectType = select;
        this.mTipCont = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip_select);
        initView();
    }

    private void initView() {
        tv_titel = (TextView) findViewById(R.id.dialog_tip_tv_titel);
        tv_cancel = (TextView) findViewById(R.id.dialog_tip_tv_cancel);
        lin_tip = (LinearLayout) findViewById(R.id.dialog_tip_lin_tip);
        tv_tip_submit = (TextView) findViewById(R.id.dialog_tv_tip_submit);
        gridView = (GridView) findViewById(R.id.dialog_tip_gd);
        lv_person= (ListView) findViewById(R.id.dialog_tip_lv_person);

        // In tip mode, Arrays.asList gives a fixed-size list backed by stringText, so set writes
        // into that array. A non-empty mTipCont replaces the "其他" slot, for example showing "8元"
        // there.
        if(selectType.equals(CarpoolEnum.tipAndPresonSelect.TIP)){
            tv_titel.setText("感谢费");
            textData = Arrays.asList(stringText);
            if(!CommonUtils.isEmptyOrNullString(mTipCont)){
                textData.set(textData.size()-1,mTipCont);
            }
            tipSelectAdapter = new TipSelectAdapter(textData,mContext,this);
            gridView.setAdapter(tipSelectAdapter);
        }else {
            // In person mode the tip layout is hidden and the 1–4 person list is shown instead.
            tv_titel.setText("人数");
            lin_tip.setVisibility(View.GONE);
            lv_person.setVisibility(View.VISIBLE);
            textData = Arrays.asList(stringTextPreson);

            PersonSelectAdapter alertAdapter = new PersonSelectAdapter(textData, getContext(),this);
            lv_person.setAdapter(alertAdapter);

        }
        tv_cancel.setOnClickListener(this);
        tv_tip_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.dialog_tip_tv_cancel:
                iTipListener.tipDialogCancel();
                tipDialogDismiss();
            break;
            case  R.id.dialog_tv_tip_submit:
                // If no amount came through tipSelectItem, this scans the adapter's states from
                // index 1 on and takes the last selected entry. In person mode tipNumer is passed
                // as is, since counts are delivered by onPersonSelseItem.
                if(selectType.equals(CarpoolEnum.tipAndPresonSelect.TIP)){
                    if(CommonUtils.isEmptyOrNullString(tipNumer)){
                        for(int i=1;i<tipSelectAdapter.states.size();i++){
                            if(tipSelectAdapter.states.get(i)){
                                tipNumer = textData.get(i);
                            }
                        }
                    }
                }
                iTipListener.tipDialogConfirm(tipNumer);//感谢费，人数
                break;
        }
    }

    public void setTipListener(ITipListener iTipListener){
        this.iTipListener = iTipListener;
    }
    public void tipDialogDismiss() {
        this.dismiss();
    }

    @Override
    public void tipSelectItem(String numer) {
        // Choosing the entry whose text equals the rests string resource asks the listener for a
        // custom amount instead of recording a value.
        if(numer.equals(getContext().getResources().getString(R.string.rests))){
            iTipListener.tipDialogRests();
        } else{
            tipNumer = numer;
        }
    }

    //人数适配器选择的时候数据传递
    @Override
    public void onPersonSelseItem(String preson) {
        // A person choice confirms immediately, without the submit button.
        iTipListener.tipDialogConfirm(preson);
    }

    /**
     * 判断dialog是否存在
     */
    public void onDismissDialog() {
        // Does nothing unless the dialog is showing. In person mode it waits 1000 ms on a Handler
        // of the calling thread before dismissing; otherwise it dismisses at once.
        if(isShowing() )
        if( this.selectType.equals(CarpoolEnum.tipAndPresonSelect.PRESON) ){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            },1000);
        }else {
            dismiss();
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Notifies cancel before the default back handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            iTipListener.tipDialogCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface ITipListener{
        void tipDialogConfirm(String number);
        void tipDialogRests();
        void tipDialogCancel();
    }
}
