/*
 * Hosts a two-tab screen whose labels sit above a ViewPager: tapping a label moves the pager to
 * that page, and each page change recolours the labels and swaps the indicator background behind
 * them. initView looks up the views, then runs initFragment before initViewPager, because the
 * adapter is built from the fragment manager and list that initFragment creates. currIndex is
 * shared between page changes: onPageSelected reads it as the previous page before overwriting it
 * with the new one. Tapping the return image finishes the activity, and every resume forces
 * portrait orientation.
 */
package com.raltalix.cct.feedback.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.main.activity.MainOrderFragment;

import java.util.ArrayList;

/**
 * @description: 资讯和投诉页面
 */
public class InformationAndComplaintActivity extends TccBaseActivity implements View.OnClickListener {

    private TextView tv_information, tv_complaint;
    private ViewPager vp_content;
    private LinearLayout lin_select;
    private MyOnPageChangeListener myOnPageChangeListener;
    /**
     * Fragment list and manager that initFragment creates and initViewPager passes to the pager's
     * adapter.
     */
    private ArrayList<Fragment> fragmentArrayList;
    private FragmentManager fragmentManager;
    /**
     * Page selected before the current change; it starts at 0 to match the pager's first page and
     * is only updated at the end of onPageSelected.
     */
    private int currIndex = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_complaint);
        initView();
    }

    private void initView() {
        ImageView iv_return;
        iv_return = (ImageView) getView(R.id.feedback_tv_return);
        iv_return.setOnClickListener(this);

        tv_information = (TextView) getView(R.id.information_complaint_tv_information);
        // Each label listener carries its page index, 0 for information and 1 for complaint, and
        // only moves the pager; the restyling follows from the page change listener.
        tv_information.setOnClickListener(new MyOnClickListener(0));

        tv_complaint = (TextView) getView(R.id.information_complaint_tv_complaint);
        tv_complaint.setOnClickListener(new MyOnClickListener(1));

        vp_content = (ViewPager) getView(R.id.information_complaint_vp_content);
        lin_select = (LinearLayout) getView(R.id.information_complaint_lin_select);

        // Order matters: initViewPager reads fragmentManager and fragmentArrayList, which stay
        // null until initFragment runs.
        initFragment();
        initViewPager();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the return image is registered with this listener; the tab labels use
            // MyOnClickListener instead.
            case R.id.feedback_tv_return:
                this.finish();
                break;

            default:
                break;
        }
    }

    private void initFragment() {
        fragmentArrayList = new ArrayList<Fragment>();
        fragmentManager = getSupportFragmentManager();
    }

    private void initViewPager() {
        vp_content.setAdapter(new MainOrderFragment(fragmentManager, fragmentArrayList));
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // when the user swipes back.
        vp_content.setOffscreenPageLimit(2);
        vp_content.setCurrentItem(0);                                 //设置当前显示标签页为第一页
        // The page listener is attached only after setCurrentItem(0), so the first-page styling is
        // applied here by hand: both labels reset to green, the information label set to baise,
        // and the left-hand indicator background.
        resetTextViewTextColor();
        tv_information.setTextColor(getResources().getColor(R.color.baise));
        lin_select.setBackgroundResource(R.mipmap.img_complaint_left);
        myOnPageChangeListener = new MyOnPageChangeListener();
        vp_content.setOnPageChangeListener(myOnPageChangeListener);  //页面变化时监听器

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }


    @Override
    protected void onResume() {
        // Portrait is requested only when the current request differs, so an activity already
        // locked to portrait makes no new request; this runs before super.onResume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onResume();
    }

    /**
     * Turns pager selection into label styling; the scroll callbacks stay empty because only the
     * final selected page matters.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

            // Each branch resets both labels to green and marks the newly selected label; the
            // indicator background depends on both the new page and currIndex, e.g. moving from
            // page 0 to page 1 picks img_information_right. A position other than 0 or 1 skips the
            // styling but still updates currIndex.
            switch (arg0) {
                case 0:
                    if (currIndex == 1) {
                        resetTextViewTextColor();
                        tv_information.setTextColor(getResources().getColor(R.color.baise));
                        lin_select.setBackgroundResource(R.mipmap.img_complaint_left);
                    } else if (currIndex == 0) {
                        resetTextViewTextColor();
                        tv_information.setTextColor(getResources().getColor(R.color.baise));
                        lin_select.setBackgroundResource(R.mipmap.img_information_right);
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        resetTextViewTextColor();
                        tv_complaint.setTextColor(getResources().getColor(R.color.baise));
                        lin_select.setBackgroundResource(R.mipmap.img_information_right);
                    } else if (currIndex == 1) {
                        resetTextViewTextColor();
                        lin_select.setBackgroundResource(R.mipmap.img_complaint_left);
                        tv_complaint.setTextColor(getResources().getColor(R.color.baise));
                    }
                    break;

            }

            // Recorded after the switch so the branches above still see the page that was selected
            // before this change.
            currIndex = arg0;
        }
    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        /**
         * i is the pager position this label selects.
         */
        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            vp_content.setCurrentItem(index);
        }
    }

    /**
     * Sets both labels to the unselected green so callers only recolour the selected one.
     */
    private void resetTextViewTextColor() {
        tv_complaint.setTextColor(getResources().getColor(R.color.color_font_green));
        tv_information.setTextColor(getResources().getColor(R.color.color_font_green));

    }

}
