/*
 * Shows a finished trip's driver details and lets the user rate it with stars and text, acting as
 * the view side of TaxiEvluatePresenter through ITaxiEvluate. onCreate builds the views, creates
 * the presenter and hands it the order model taken from the intent. Star changes go to the
 * presenter as a whole number, and its text comes back through showTextEvluate; submit sends that
 * number and the trimmed input. The interface methods let the presenter fill details, show an
 * earlier evaluation, hide the input or close the screen.
 */
package com.raltalix.cct.taxi.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.feedback.activity.ContainsEmojiEditText;
import com.raltalix.cct.taxi.interfaces.ITaxiEvluate;
import com.raltalix.cct.taxi.presenter.TaxiEvluatePresenter;
import com.raltalix.cct.taxi.push.PushOrderReceivingModel;

/**
 * 評價
 * 
 */
public class TaxiEvluateActivity extends TccBaseActivity implements
		View.OnClickListener, RatingBar.OnRatingBarChangeListener, ITaxiEvluate {

	private ImageView img_return;// 返回鍵
	private ImageView img_icon;// 司機
	private TextView tv_name;// 司機名字
	private TextView tv_taxino;// 車牌號
	private RatingBar rb_evaluate;// 平均评分的星星等级
	private TextView tv_numer;// 平均評分
	private TextView tv_count;// 推送總次數
	private RatingBar rb_star;// 评分的五角星
	private TextView tv_evaluate;// 评分对应的文字评价
	/**
	 * Shows the earlier message in showEvluated, made visible only when that message is non-empty.
	 */
	private TextView tv_showinputcontent;
	/**
	 * Handed to the presenter through getYawpLV; lv_satisfy is handed over the same way through
	 * getSatisfyLV.
	 */
	private ListView lv_yawp;
	private ListView lv_satisfy;
	private ContainsEmojiEditText evaluate_input;// 用戶輸入評價窗口
	private TextView tv_submit;// 提交評價
	/**
	 * Shows the tags of an earlier evaluation; showEvluated makes it visible.
	 */
	private TextView tv_showcontent;
	
	private TaxiEvluatePresenter evluatePresenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taxi_evaluate);
		initView();
		evluatePresenter = new TaxiEvluatePresenter(this, this);
		
		// The key must match the one set in TaxiDetailsActivity.intentEvaluate.
		PushOrderReceivingModel model = (PushOrderReceivingModel) getIntent().getSerializableExtra("orderReceivingModel");
		// initData receives whatever the extra held, null included if the key is absent.
		evluatePresenter.initData(model);
	}
	
	/**
	 * 初始化
	 */
	private void initView() {
		img_icon = (ImageView) getView(R.id.taxi_evaluate_img_icon);
		tv_name = (TextView) getView(R.id.taxi_evaluate_tv_name);
		tv_taxino = (TextView) getView(R.id.taxi_evaluate_tv_taxino);
		rb_evaluate = (RatingBar) getView(R.id.taxi_evaluate_rb_evaluate);
		tv_numer = (TextView) getView(R.id.taxi_evaluate_tv_numer);
		tv_count = (TextView) getView(R.id.taxi_evaluate_tv_count);
		rb_star = (RatingBar) getView(R.id.taxi_evaluate_rb_star);
		// Decoding the empty-star image gives its height in pixels; if decoding throws,
		// star_height stays 0.
		Bitmap bit = null;
		int star_height = 0;
		try {
			bit = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.img_evaluate_stars_false);
			star_height = bit.getHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 评分星星的高度与星星图片一致
		LinearLayout.LayoutParams star_mParams = (LinearLayout.LayoutParams) rb_star
				.getLayoutParams();
		star_mParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		star_mParams.height = star_height;
		rb_star.setLayoutParams(star_mParams);

		tv_evaluate = (TextView) getView(R.id.taxi_evaluate_tv_evaluate);
		tv_showinputcontent = (TextView) this
				.getView(R.id.evaluate_tv_showinputcontent);
		lv_yawp = (ListView) getView(R.id.taxi_evaluate_lv_yawp);
		lv_satisfy = (ListView) getView(R.id.taxi_evaluate_lv_satisfy);
		evaluate_input = (ContainsEmojiEditText) getView(R.id.evaluate_input);
		tv_submit = (TextView) getView(R.id.taxi_evluate_tv_submit);
		tv_showcontent = (TextView) this
				.getView(R.id.evaluate_tv_showcontent);
		img_return = (ImageView) getView(R.id.taxi_evaliate_top_img_return);
		tv_submit.setOnClickListener(this);
		rb_star.setOnRatingBarChangeListener(this);
		img_return.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.taxi_evluate_tv_submit:
			// getRating returns a float, and the int cast truncates it; for example, 3.5 stars is
			// sent as 3.
			evluatePresenter.requestEvaluate((int) rb_star.getRating(),
					evaluate_input.getText().toString().trim());

			break;
		case R.id.taxi_evaliate_top_img_return:
			finish();
			break;

		default:
			break;
		} 
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		 // fromUser is ignored and the bar's own rating is read, so a rating set in code, as in
		 // showEvluated, also asks the presenter for the matching text.
		 int numer = (int) rb_star.getRating();
		 evluatePresenter.showTaxiEvluate(numer);
	}

	@Override
	public void showTextEvluate(String text) {
		tv_evaluate.setText(text);
	}

	@SuppressLint("UseValueOf")
	@Override
	public void showData(String name, String taxino, double evaluate,
			String count) {
		tv_name.setText(name);
		tv_taxino.setText(taxino);
		// The bar is made read-only and the average is shown to two decimals; for example, 4.5
		// shows as 4.50.
		Float floatstar = new Float(evaluate);
		rb_evaluate.setIsIndicator(true);
		rb_evaluate.setRating(floatstar);
		tv_numer.setText(String.format("%.2f", evaluate));
		tv_count.setText(count);
	}

	@Override
	public ListView getSatisfyLV() {
		return lv_satisfy;
	}

	@Override
	public ListView getYawpLV() {
		return lv_yawp;
	}

	@Override
	public void showToast(String string) {
		CustonBaseToast.CustonBaseToast(this, string, Toast.LENGTH_SHORT);
	}

	@Override
	public void submitSucceed() {
		finish();
	}

	@Override
	public void goneButton() {
		// Makes the stars read-only and hides the input and the submit button; submit is the only
		// path to requestEvaluate, so no second evaluation can be sent from this screen.
		rb_star.setIsIndicator(true);
		evaluate_input.setVisibility(View.GONE);
		tv_submit.setVisibility(View.GONE);
	}

	@SuppressLint("UseValueOf")
	@Override
	public void showEvluated(String message, String tags, double rating) {
		Float floatstar = new Float(rating);
		// The tags are always shown, while the message is shown only when CommonUtils finds it
		// non-empty.
		rb_star.setRating(floatstar);
		tv_showcontent.setVisibility(View.VISIBLE);
		tv_showcontent.setText(tags);
		if (!CommonUtils.isEmptyOrNullString(message)) {
			tv_showinputcontent.setVisibility(View.VISIBLE);
			tv_showinputcontent.setText(message);
		}
	}

	@Override
	public void intentRuf() {
		finish();
	}

	@Override
	public void showRegualrBusData(String name, String taxino) {
		// Fills only the name and plate number, leaving the average rating bar, its number and the
		// count unset.
		tv_name.setText(name);
		tv_taxino.setText(taxino);
	}

}
