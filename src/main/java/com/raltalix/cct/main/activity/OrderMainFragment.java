/*
 * Hosts six order-list pages in a ViewPager: one TaxiListFragment and five fragments made by
 * ErosUtils factories, under a horizontally scrolling tab strip. Tab clicks, EventBus events and
 * an IntercomManger listener all change pages only through vp_content.setCurrentItem.
 * MyOnPageChangeListener then restyles the strip, records currIndex and schedules a delayed
 * refresh message chosen by that index. queryUrl asks the "Hera" service for a web page address
 * and stores it as arguments on the two pages at indexes 4 and 5. Every handler relies on the page
 * order set in initFragment.
 */
package com.raltalix.cct.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.event.ChangedToOrderTabEvent;
import com.raltalix.cct.event.GoToCharteredBusOrderEvent;
import com.raltalix.cct.event.GoToCustomBusOrderEvent;
import com.raltalix.cct.event.GoToRegularBusOrderEvent;
import com.raltalix.cct.event.GotoOrderListFragmentEvent;
import com.raltalix.cct.main.common.WebUrlTypeEnum;
import com.raltalix.cct.main.models.RefreshUrlModel;
import com.raltalix.cct.main.utils.ErosUtils;
import com.raltalix.cct.main.utils.IntercomManger;
import com.raltalix.cct.taxi.activity.TaxiListFragment;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.energyfly.core.Base.AppBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.smalllogistics.FindAppWebPageCBBean;
import raltalix.beans.inputbeans.hera.smalllogistics.FindAppWebPageInput;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener only for the return image; the tab labels use MyOnClickListener
 * instances instead.
 */
public class OrderMainFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private Context mContext;

    /**
     * Last page index reported by onPageSelected; the delayed refresh in
     * handleChangedToOrderTabEvent reads it when it runs.
     */
    private int currIndex = 0;// 当前页卡编号
    /**
     * Set by initCusor to a quarter of the screen width, e.g. 1080 px gives 270.
     */
    private int bmpW;// 横线图片宽度
    private int offset = 0;// 动画图片偏移量

    private TextView tv_regularbus;// 巡游班车
    private TextView tv_taxi;// 出租车
    private TextView tv_charterbus;// 包车
    private TextView tv_schoolbus;// 校巴
    private TextView tv_tetle;// 主标题
    private ImageView img_cursor1;// 动画图片
    private ImageView img_cursor2;// 动画图片
    private ImageView img_cursor3;// 动画图片
    private ImageView img_cursor4;// 动画图片
    private ImageView img_cursor5;// 动画图片
    private ImageView img_cursor6;// 动画图片
    private ViewPager vp_content;
    private MyOnPageChangeListener myOnPageChangeListener;
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragmentArrayList;
    private int position_one, position_two, position_three;//头标
    private TextView tv_my_shipping;//小件物流
    private TextView tv_charter_smalllogistice;//包车物流
    private HorizontalScrollView scrollView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.activity_main_order_list, container, false);
        mContext = getActivity();
        initView();
        // Registers a listener on the IntercomManger singleton. Only toggleOrderMian acts: for
        // "charterBus" it shows page 2 and forwards the same string to onIntentCharterBusList.
        IntercomManger.getIntances().setCharterBusIntentListener(new IntercomManger.IIntercomManger() {
            @Override
            public void toggleMain(String string) {
            }

            @Override
            public void toggleOrderMian(String string) {
                if (string.equals("charterBus")) {
                    OrderMainFragment.this.vp_content.setCurrentItem(2);
                    IntercomManger.getIntances().onIntentCharterBusList(string);

                }
            }


            @Override
            public void toggleCharteredBus(String type) {

            }

            @Override
            public void refreshSchoolBusOrderList() {
            }

            @Override
            public void refreshSchoolBusInfo(String studentId, double balance) {

            }

            @Override
            public void refreshTaxiOrderList() {

            }

            @Override
            public void refreshRegularBusOrderList() {

            }

            @Override
            public void refreshCharteBusList() {

            }
        });

        // onCreateView can run again on the same fragment instance, and EventBus throws if a
        // subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so the @Subscribe handlers stop receiving
        // events once the fragment is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The views must be looked up first, because initViewPager styles the first tab and cursor,
     * and the pages must exist before the adapter is built.
     */
    private void initView() {
        tv_tetle = (TextView) mView.findViewById(R.id.main_order_tv_tetle);
        mView.findViewById(R.id.main_order_img_return).setOnClickListener(this);
        tv_regularbus = (TextView) mView.findViewById(R.id.main_order_tv_regularbus);
        tv_taxi = (TextView) mView.findViewById(R.id.main_order_tv_taxi);
        tv_charterbus = (TextView) mView.findViewById(R.id.main_order_tv_charterbus);
        tv_schoolbus = (TextView) mView.findViewById(R.id.main_order_tv_schoolbus);
        tv_my_shipping = (TextView) mView.findViewById(R.id.main_order_tv_my_shipping);
        tv_charter_smalllogistice = (TextView) mView.findViewById(R.id.main_order_tv_charter_smalllogistice);
        // Each label's index matches that page's position in fragmentArrayList. For example,
        // tapping tv_taxi selects page 1, the TaxiListFragment.
        tv_regularbus.setOnClickListener(new MyOnClickListener(0));
        tv_taxi.setOnClickListener(new MyOnClickListener(1));
        tv_charterbus.setOnClickListener(new MyOnClickListener(2));
        tv_schoolbus.setOnClickListener(new MyOnClickListener(3));
        tv_my_shipping.setOnClickListener(new MyOnClickListener(4));
        tv_charter_smalllogistice.setOnClickListener(new MyOnClickListener(5));
        vp_content = (ViewPager) mView.findViewById(R.id.main_order_vp_content);
        img_cursor1 = (ImageView) mView.findViewById(R.id.main_order_img_cursor1);
        img_cursor2 = (ImageView) mView.findViewById(R.id.main_order_img_cursor2);
        img_cursor3 = (ImageView) mView.findViewById(R.id.main_order_img_cursor3);
        img_cursor4 = (ImageView) mView.findViewById(R.id.main_order_img_cursor4);
        img_cursor5 = (ImageView) mView.findViewById(R.id.main_order_img_cursor5);
        img_cursor6 = (ImageView) mView.findViewById(R.id.main_order_img_cursor6);
        scrollView = (HorizontalScrollView) mView.findViewById(R.id.scrollView);

        // initFragment must come first because initViewPager passes fragmentArrayList and
        // fragmentManager to the adapter.
        initFragment();
        initViewPager();


        // initCusor fills this DisplayMetrics from the default display before reading its width.
        DisplayMetrics dm = new DisplayMetrics();
        initCusor(dm);


    }

    private void initViewPager() {
        // The adapter is built from the activity's fragment manager and the six pages in list
        // order.
        vp_content.setAdapter(new MainOrderFragment(fragmentManager, fragmentArrayList));
        // With six pages there are at most five off-screen ones, so a limit of 6 keeps every page
        // alive while the user swipes.
        vp_content.setOffscreenPageLimit(6);
        // The listener is only added after this, so selecting page 0 here does not reach
        // onPageSelected. The first tab is therefore styled by hand, and currIndex keeps its
        // default of 0.
        vp_content.setCurrentItem(0);

        resetTextViewTextColor();
        resetUnderlineInvisible();
        img_cursor1.setVisibility(View.VISIBLE);

        tv_regularbus.setTextColor(getResources().getColor(R.color.new_green));
        myOnPageChangeListener = new MyOnPageChangeListener();
        vp_content.addOnPageChangeListener(myOnPageChangeListener);
    }

    private void initCusor(DisplayMetrics dm) {
        // Reads the real display size into dm. bmpW is derived from widthPixels, so 720 px gives
        // 180.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        bmpW = screenW / 4;// 横线图片宽度
    }

    private void initFragment() {
        fragmentArrayList = new ArrayList<>();
        // Positions 0 to 5 here fix the indexes used by the tabs, by onPageSelected, by the event
        // handlers and by queryUrl (4 and 5).
        fragmentArrayList.add(ErosUtils.newBusOrderInstance(getContext(), AppBase.mInstance.getAppId(),
                AppBase.mInstance.getToken(), AppBase.mInstance.getUserId_2(), AppBase.mInstance.getUserTypes(), null));
        fragmentArrayList.add(new TaxiListFragment());
        fragmentArrayList.add(ErosUtils.newCharteredBusOrderInstance(getContext(), AppBase.mInstance.getAppId(),
                AppBase.mInstance.getToken(), AppBase.mInstance.getUserId_2(), AppBase.mInstance.getUserTypes(), null));
        fragmentArrayList.add(ErosUtils.newCustomBusOrderInstance(getContext(), TccApplication.mInstance.getAppId(),
                TccApplication.mInstance.getToken(), TccApplication.mInstance.getUserId_2(), TccApplication.mInstance.getUserTypes(), null));
        fragmentArrayList.add(ErosUtils.newMyPackageInstance(getContext(), TccApplication.mInstance.getAppId(),
                TccApplication.mInstance.getToken(), TccApplication.mInstance.getUserId_2(), TccApplication.mInstance.getUserTypes(), null));
        fragmentArrayList.add(ErosUtils.newCharteredLogisticsOrderListInstance(getContext(), TccApplication.mInstance.getAppId(),
                TccApplication.mInstance.getToken(), TccApplication.mInstance.getUserId_2(), TccApplication.mInstance.getUserTypes(), null));


        // This is the activity's support fragment manager, not this fragment's child manager.
        fragmentManager = getActivity().getSupportFragmentManager();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps on the return image are received but do nothing.
            case R.id.main_order_img_return:
                break;
        }
    }

    /**
     * 重置颜色
     */
    private void resetTextViewTextColor() {

        tv_regularbus.setTextColor(getResources().getColor(R.color.color_edt_grey));
        tv_taxi.setTextColor(getResources().getColor(R.color.color_edt_grey));
        tv_charterbus.setTextColor(getResources().getColor(R.color.color_edt_grey));
        tv_schoolbus.setTextColor(getResources().getColor(R.color.color_edt_grey));
        tv_my_shipping.setTextColor(getResources().getColor(R.color.color_edt_grey));
        tv_charter_smalllogistice.setTextColor(getResources().getColor(R.color.color_edt_grey));
    }

    /**
     * 重置下划线
     */
    private void resetUnderlineInvisible() {
        img_cursor1.setVisibility(View.INVISIBLE);
        img_cursor2.setVisibility(View.INVISIBLE);
        img_cursor3.setVisibility(View.INVISIBLE);
        img_cursor4.setVisibility(View.INVISIBLE);
        img_cursor5.setVisibility(View.INVISIBLE);
        img_cursor6.setVisibility(View.INVISIBLE);
    }

    /**
     * Changes a cursor's width through its existing layout params. getLayoutParams must be
     * non-null, which holds for views inflated inside a parent.
     */
    private void setBmpW(ImageView img, int width) {
        ViewGroup.LayoutParams para;
        para = img.getLayoutParams();
        para.width = width;
        img.setLayoutParams(para);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            IntercomManger.getIntances().onRefreshSchoolBusOrderList();
            IntercomManger.getIntances().onRefreshTaxiOrderList();
            IntercomManger.getIntances().onRefreshRegularBusOrderList();
            IntercomManger.getIntances().onRefreshCharteBusOrderList();
        }
    }

    /**
     * MAIN thread mode is needed because setCurrentItem touches views. Events posted anywhere in
     * the app select page 0 here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGoToBusOrderEvent(GoToRegularBusOrderEvent event) {
        vp_content.setCurrentItem(0);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGoToCharteredBusOrderEvent(GoToCharteredBusOrderEvent event) {
        vp_content.setCurrentItem(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGoToCustomBusOrderEvent(GoToCustomBusOrderEvent event) {
        vp_content.setCurrentItem(3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGoToOrderListFragment(GotoOrderListFragmentEvent event) {
        // Selects the same page 3 as GoToCustomBusOrderEvent.
        vp_content.setCurrentItem(3);
    }

    /**
     * 切换订单Tab通知消息，延时后按当前页卡发送刷新消息
     *
     * @param changedToOrderTabEvent
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangedToOrderTabEvent(ChangedToOrderTabEvent changedToOrderTabEvent) {

        // The page is read when the runnable runs, 500 ms later, not when it is posted. After
        // quick swipes, each pending runnable sends the message for the latest page. Mapping:
        // 0→"3", 2→"2", 3→"1", 4→"4", 5→"5". Page 1 (taxi) falls to default and sends nothing.
        vp_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (currIndex) {
                    case 0:
                        //巡游班车
                        ErosUtils.sendRefreshMessage("3");
                        break;
                    case 2:
                        //包车
                        ErosUtils.sendRefreshMessage("2");
                        break;
                    case 3:
                        //自助购票
                        ErosUtils.sendRefreshMessage("1");
                        break;
                    case 4:
                        //我的物流
                        ErosUtils.sendRefreshMessage("4");
                        break;
                    case 5:
                        //包车物流 刷新物流h5
                        ErosUtils.sendRefreshMessage("5");
                        break;
                    default:
                        break;
                }
            }
        }, 500);
    }

    /**
     * Builds the request with appType set to urlType's index as text. The phone is the saved user
     * phone, or the application user name when that phone is empty or null.
     */
    public synchronized void queryUrl(final WebUrlTypeEnum.webUrl urlType) {
        FindAppWebPageInput findAppWebPageInput = new FindAppWebPageInput();
        findAppWebPageInput.setAppType(urlType.getIndex() + "");
        String loginName = CarpoolPreferences.getInstance().getUserPhone();
        findAppWebPageInput.setPhone(CommonUtils.isEmptyOrNullString(loginName) ?
                TccApplication.getInstance().getUserName() : loginName);
        findAppWebPageInput.setCallback(new ModulesCallback<FindAppWebPageCBBean>(FindAppWebPageCBBean.class) {
            @Override
            public void onSuccess(FindAppWebPageCBBean findAppWebPageCBBean) {
                // Arguments are updated only when rc is 0, rm is present and usableState is 1.
                // appType 24 targets page 4 and 26 targets page 5; other types and any error leave
                // the pages unchanged.
                if (findAppWebPageCBBean.getRc() == 0) {
                    if (findAppWebPageCBBean.getRm() != null && findAppWebPageCBBean.getRm().getUsableState() == 1) {
                        switch (findAppWebPageCBBean.getRm().getAppType()) {
                            case 24://我的物流
                                if (fragmentArrayList.size() >= 6 && fragmentArrayList.get(4) != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("urlType", urlType);
                                    // The user id is appended as a query parameter. For example,
                                    // if appUrl is U and the user id is 42, loadUrl becomes
                                    // U?app_userId=42.
                                    bundle.putString("loadUrl",findAppWebPageCBBean.getRm().getAppUrl()
                                            + "?app_userId=" + TccApplication.getInstance().getUserId_2());
                                    fragmentArrayList.get(4).setArguments(bundle);
                                }
                                break;
                            case 26://包车物流
                                if (fragmentArrayList.size() >= 6 && fragmentArrayList.get(5) != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("urlType", urlType);
                                    bundle.putString("loadUrl",findAppWebPageCBBean.getRm().getAppUrl()
                                            + "?app_userId=" + TccApplication.getInstance().getUserId_2());
                                    fragmentArrayList.get(5).setArguments(bundle);
                                }
                                break;
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });

        // Sends the request through the application scheduler, naming the "Hera" service and the
        // "findAppWebPage" method. The result comes back through the callback set above.
        TccApplication.getInstance().Scheduler("Hera", "findAppWebPage", findAppWebPageInput);
    }

    /**
     * Each instance carries a fixed page index. The click only moves the pager, and all restyling
     * happens in onPageSelected.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // 当点击后，vp_content会发生改变，VP会调用事件监听器，并在事件监听中改变当前页卡的选项
            vp_content.setCurrentItem(index);
        }
    }


    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Each case greys every label and hides every cursor, then highlights one label and shows
         * one cursor. It then scrolls the strip to x = 195 × index, from 0 for page 0 up to 975
         * for page 5.
         */
        @Override
        public void onPageSelected(int pageIndex) {
            switch (pageIndex) {
                case 0:
                    resetTextViewTextColor();//重设置tableBG
                    resetUnderlineInvisible();
                    tv_regularbus.setTextColor(getResources().getColor(R.color.new_green));
                    img_cursor1.setVisibility(View.VISIBLE);
                    scrollView.scrollTo(0, 100);
                    break;
                case 1:
                    resetTextViewTextColor();//重设置tableBG
                    resetUnderlineInvisible();
                    tv_taxi.setTextColor(getResources().getColor(R.color.new_green));
                    img_cursor2.setVisibility(View.VISIBLE);
                    scrollView.scrollTo(195, 100);
                    break;
                case 2:
                    resetTextViewTextColor();//重设置tableBG
                    resetUnderlineInvisible();
                    tv_charterbus.setTextColor(getResources().getColor(R.color.new_green));
                    img_cursor3.setVisibility(View.VISIBLE);
                    scrollView.scrollTo(390, 100);
                    break;
                case 3:
                    resetTextViewTextColor();//重设置tableBG
                    resetUnderlineInvisible();
                    tv_schoolbus.setTextColor(getResources().getColor(R.color.new_green));
                    img_cursor4.setVisibility(View.VISIBLE);
                    scrollView.scrollTo(585, 100);
                    break;
                case 4:
                    resetTextViewTextColor();//重设置tableBG
                    resetUnderlineInvisible();
                    tv_my_shipping.setTextColor(getResources().getColor(R.color.new_green));
                    img_cursor5.setVisibility(View.VISIBLE);
                    scrollView.scrollTo(780, 100);
                    break;
                case 5:
                    //通知刷新物流h5
                    resetUnderlineInvisible();
                    resetTextViewTextColor();//重设置tableBG
                    tv_charter_smalllogistice.setTextColor(getResources().getColor(R.color.new_green));
                    img_cursor6.setVisibility(View.VISIBLE);
                    scrollView.scrollTo(975, 100);
                    // Only page 5 also posts a RefreshUrlModel carrying CHARTER_LOGISTICS_ORDER on
                    // EventBus.
                    RefreshUrlModel model = new RefreshUrlModel();
                    model.setWebUrl(WebUrlTypeEnum.webUrl.CHARTER_LOGISTICS_ORDER);
                    EventBus.getDefault().post(model);
                    break;
            }
            // currIndex is updated before the refresh is scheduled, so the delayed runnable sees
            // the new page.
            currIndex = pageIndex;
            // Reuses the event handler to schedule the 500 ms refresh for the page just selected.
            handleChangedToOrderTabEvent(null);
        }

        /* 滑动状态改变时调用
         * (non-Javadoc)
         * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        /* 当前页面被滑动时调用
       * (non-Javadoc)
       * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
       */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    }
}
