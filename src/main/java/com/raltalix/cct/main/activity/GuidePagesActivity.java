/*
 * Shows a one-time, swipeable set of guide pages and then leads to password login. onCreate
 * records that the guide has been shown, so LoadActivity sends later launches straight to login.
 * initView renders five images into full-screen bitmaps and uses them as page backgrounds in a
 * ViewPager. It also keeps a row of dots in step with the current page. Only the last page carries
 * the button that opens the login screen and closes this activity.
 */
package com.raltalix.cct.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.cct.user.activity.PasswordLoginActivity;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;

public class GuidePagesActivity extends TccBaseActivity {

    private ViewPager vpg_content;
    private ArrayList<View> views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_pages);
        // The flag is set before the pages are built, so leaving the guide by any means, not only
        // the button, still counts as seen.
        CarpoolPreferences.getInstance().setIsGuidePages(true);
        initView();
    }

    private void initView(){
        vpg_content = getView(R.id.guide_pages_vpg_content);
        // Each image is inflated into a full-screen layout and captured as a bitmap drawable; the
        // order here is the page order.
        Drawable[] drawables = new Drawable[5];
        drawables[0]  = getViewBitmap(initCustomizeStartPage(R.mipmap.img_guidepage_regularbus));
        drawables[1] = getViewBitmap(initCustomizeStartPage(R.mipmap.img_guidepage_charteredbus));
        drawables[2] = getViewBitmap(initCustomizeStartPage(R.mipmap.img_guidepage_schoolbus));
        drawables[3] = getViewBitmap(initCustomizeStartPage(R.mipmap.img_guidepage_logistice));
        drawables[4] = getViewBitmap(initCustomizeStartPage(R.mipmap.img_guidepage_charteredlogistice));

        View guidePagesContentView;
        View lastGuidePagesView;
        views = new ArrayList<>();
        // Runs for indexes 0 to 3, so the first four drawables get the plain content layout and
        // drawables[4] is left for the button layout below.
        for(int i = 0 ; i <  drawables.length - 1 ; i++){
            guidePagesContentView = View.inflate(this, R.layout.view_guidepages_content,null);
            guidePagesContentView.setBackgroundDrawable(drawables[i]);
            views.add(guidePagesContentView);
        }
        lastGuidePagesView = View.inflate(this, R.layout.view_guidepages_button,null);
        lastGuidePagesView.setBackgroundDrawable(drawables[4]);
        views.add(lastGuidePagesView);
        // Pages are held in the views list and reused: instantiateItem attaches the stored view
        // and destroyItem detaches it, so getCount is the list size, five here.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View pagerView = views.get(position);
                container.addView(pagerView);
                return pagerView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        };
        vpg_content.setAdapter(pagerAdapter);
        RadioGroup rgp_point = (RadioGroup) findViewById(R.id.guide_pages_radiogroup);
        // One dot per page. The dots are disabled so tapping them cannot change the checked dot,
        // which only follows the pager.
        for(int i=0;i<views.size();i++){
            RadioButton dot=new RadioButton(this);
            dot.setEnabled(false);
            dot.setButtonDrawable(getResources().getDrawable(R.drawable.select_guide_pages_rediogroup_dot));
            rgp_point.addView(dot);
        }
        rgp_point.check(rgp_point.getChildAt(0).getId());//勾选第1个RadioButton＝默认第1个图片
        vpg_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Dot index matches page index because both were added in the same order; for
                // example, swiping to page 2 checks the third dot.
                rgp_point.check(rgp_point.getChildAt(position).getId());//依次勾选RadioButton
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        lastGuidePagesView.findViewById(R.id.guide_pages_img_experience_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuidePagesActivity.this,PasswordLoginActivity.class));
                finish();
            }
        });
    }

    @NonNull
    private View initCustomizeStartPage(int resId) {
        View customizeStartPage;
        customizeStartPage = LayoutInflater.from(this).inflate(R.layout.customize_guide_pages,null);
        ImageView img_default = customizeStartPage.findViewById(R.id.guide_pages_img_default);
        img_default.setImageResource(resId);

        customizeStartPage.measure(View.MeasureSpec.makeMeasureSpec(CommonUtils.getdm(this).widthPixels,
                View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(CommonUtils.getdm(this).heightPixels,
                        View.MeasureSpec.EXACTLY));
        customizeStartPage.layout(0, 0, CommonUtils.getdm(this).widthPixels, CommonUtils.getdm(this).heightPixels);
        Bitmap bmp = Bitmap.createBitmap(customizeStartPage.getWidth(),customizeStartPage.getHeight(), Bitmap.Config.RGB_565);
        Canvas cv = new Canvas(bmp);
        customizeStartPage.draw(cv);
        return customizeStartPage;
    }

    /**
     * Copies the view's drawing cache into a new bitmap. Focus and pressed states are cleared so
     * the capture shows the normal look, and caching is enabled with a zero background colour,
     * dropping any cache built with another colour. The original settings are restored afterwards.
     * Returns null when no cache can be built.
     */
    private Drawable getViewBitmap(View v) {  //生成Bitmap
        v.clearFocus();
        v.setPressed(false);
        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);
        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        // The cache is destroyed on the next line, so its pixels are copied first.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);
        if (bitmap != null) {
            return new BitmapDrawable(bitmap);
        }
        return null;
    }

}
