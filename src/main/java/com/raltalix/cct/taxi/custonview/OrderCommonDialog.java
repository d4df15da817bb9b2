/*
 * Two-button confirmation dialog whose title, content and both button labels are set by callers. A
 * tap on either button is reported to a CancelOrderListener. The views are bound in onCreate, so
 * every text setter needs the dialog created first. If no listener is set, a tap does nothing.
 * Neither button dismisses the dialog; the listener decides, for example by calling
 * dismissDialogs.
 */
package com.raltalix.cct.taxi.custonview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltalix.cct.R;

public class OrderCommonDialog extends Dialog implements View.OnClickListener{
	
	private TextView cancel_order_titel,cancel_content,cancel_true,cancel_false;
	
	private CancelOrderListener orderListener;

	public OrderCommonDialog(Context context) {
		super(context,R.style.cancel_dialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cancel_order);
		cancel_true = (TextView) findViewById(R.id.cancel_true);
		cancel_false = (TextView) findViewById(R.id.cancel_false);
		cancel_content = (TextView) findViewById(R.id.cancel_content);
		cancel_order_titel = (TextView) findViewById(R.id.cancel_order_titel);
		cancel_true.setOnClickListener(this);
		cancel_false.setOnClickListener(this);
	}
	
	/**
	 * The int overloads throughout take a string resource ID, resolved by TextView.setText(int).
	 */
	public void setDialogContent(int resId){
		cancel_content.setText(resId);
	}
	
	public void setDialogContent(String contentStr){
		cancel_content.setText(contentStr);
	}
	
	
	public void setDialogTitel(int resId){
		cancel_order_titel.setText(resId);
	}
	
	public void setDialogTitel(String titelStr){
		cancel_order_titel.setText(titelStr);
	}
	
	public void dismissDialogs(){
		// The isShowing check lets this run when the dialog is already closed without calling
		// dismiss again.
		if (isShowing()) {
			dismiss();
		}
	}
	
	public void setCancelTrueText(int resId){
		cancel_true.setText(resId);
	}
	
	public void setCancelTrueText(String truStr){
		cancel_true.setText(truStr);
	}
	
	public void setCancelFalse(int resId){
		cancel_false.setText(resId);
	}
	
	public void setCancelFalse(String flaStr){
		cancel_false.setText(flaStr);
	}
	
	
	public void setOrderListener(CancelOrderListener listener){
		this.orderListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view ID: cancel_true goes to cancelTrue and cancel_false goes to
		// cancelFalse.
		switch (v.getId()) {
		case R.id.cancel_true:
			if (orderListener != null) {
				orderListener.cancelTrue();
			}
			break;
		case R.id.cancel_false:
			if (orderListener != null) {
				orderListener.cancelFalse();
			}
			break;
			
		}
	}
	
	
	public interface CancelOrderListener{
		void cancelTrue();
		void cancelFalse();
	}
	
	
	
}
