/*
 * Drives the app's home tab. It builds three function grids (travel, logistics, official car), a
 * horizontal strip of service tiles, a short news list and a scan button, and sends each tap to an
 * activity or to an ErosUtils page. Network calls go through TccApplication.Scheduler or
 * findAreaBusinessByAdcode with ModulesCallback results, and views are touched again inside those
 * callbacks. initView registers the fragment with EventBus, and onDestroy unregisters it. The
 * official-car grid is rebuilt from a JSON role model stored in CarpoolPreferences, and its
 * red-dot counts come from a separate task query. initView must create every adapter before the
 * calls that fill them.
 */
package com.raltalix.cct.main.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.common.Constant;
import com.raltalix.cct.base.customView.CustomGridView;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.bus.activity.ZXBusMainTabActivity;
import com.raltalix.cct.buyticket.activity.GzhtripWebAvtivity;
import com.raltalix.cct.ecommerce.activity.ECommerceActivity;
import com.raltalix.cct.event.GPSAndLocationEvent;
import com.raltalix.cct.event.UpdateInfomationListEvent;
import com.raltalix.cct.feedback.activity.HotlineActivity;
import com.raltalix.cct.feedback.activity.InformationListActivity;
import com.raltalix.cct.feedback.activity.NoticeDetatilActivity;
import com.raltalix.cct.feedback.adapter.GetInformaitonAdapter;
import com.raltalix.cct.listeners.OnMultiItemClickListener;
import com.raltalix.cct.logistics.activity.NewSmallLogisticeActivity;
import com.raltalix.cct.main.adapter.GridViewFunctionAdapter;
import com.raltalix.cct.main.adapter.GridViewLogisticsFunctionAdapte;
import com.raltalix.cct.main.adapter.OfficialGridViewFunctionAdapter;
import com.raltalix.cct.main.common.WebUrlTypeEnum;
import com.raltalix.cct.main.models.FunctionModel;
import com.raltalix.cct.main.models.ValidateDxuserModel;
import com.raltalix.cct.main.utils.ErosUtils;
import com.raltalix.cct.regularBus.activity.RegularBusActivity;
import com.raltalix.cct.regularBus.activity.RegularBusTimeListActivity;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.schoolBus.activity.SchoolBusActivity;
import com.raltalix.cct.taxi.activity.TaxirufActivity;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.cct.travel.activity.TravelActivity;
import com.raltalix.energyfly.core.Utils.SharePreferencesUtils;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.znq.zbarcode.CaptureActivity;

import raltalix.beans.callbackbeans.hades.QueryTccNewsCBBean;
import raltalix.beans.callbackbeans.hera.FindAreaBusinessByAdcodeCBBean;
import raltalix.beans.callbackbeans.hera.payqrcode.RegularBusQrcodePayCBBean;
import raltalix.beans.callbackbeans.official.GetUserTasksCBBean;
import raltalix.beans.inputbeans.hades.QueryTccNewsInput;
import raltalix.beans.inputbeans.hera.FindAreaBusinessByAdcodeInput;
import raltalix.beans.inputbeans.hera.payqrcode.RegularBusQrcodePayInput;
import raltalix.beans.inputbeans.official.GetUserTasksInput;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.LibraryLoader;

/**
 * Home tab fragment. The title arrays below line up index by index with their image arrays and
 * with the switch cases in the matching open*Intent method, so any reorder has to touch all three
 * together.
 */
public class HomePageFragment extends Fragment {
    public static final int INTENT_CHARTERED = 8888;
    /**
     * Request code for the scanner started from the scan button, and the only code
     * onActivityResult acts on.
     */
    public static final int PAY_QR_CODE = 3;
    /**
     * Passed to requestPermissions on API 23 and above. onRequestPermissionsResult only forwards
     * to super, so a newly granted permission does not restart the scan; the user has to tap
     * again.
     */
    public static final int PERMISSIONS_REQUEST_CAMERA = 27;


    /**
     * Backs the news RecyclerView. It must exist before any fetchInformations callback arrives,
     * because that callback writes into it without a null check.
     */
    private GetInformaitonAdapter getInformaitonAdapter;
    private View mView;
    private CustomGridView gv_travel_function, gv_logistics_function, gv_official_car_function;
    private ImageView tv_telephone, defaultBanner;
    private GridViewFunctionAdapter gridViewFravelFunctionAdapter;
    private GridViewLogisticsFunctionAdapte gridViewLogisticsFunctionAdapter;
    private OfficialGridViewFunctionAdapter gridViewOfficialCarFunctionAdapter;
    /**
     * The host activity, stored in onCreateView before initView. It is used for intents, adapters
     * and dp conversion.
     */
    private Context mContext;
    private GifImageView gif_banner;
    private RecyclerView information_list;
    private LinearLayout lin_horizonralview, lin_official_car_function, function_travel_title;
    /**
     * Six travel tiles. Index i here is case i in openFravelFunctionIntent and slot i in
     * bitmapDrawables and functionFravelImages. For example, index 3 opens TaxirufActivity.
     */
    private String[] functionFravelTitles = {"呼叫班车", "包车", "定制班车", "出租车", "查询公交", "班车时刻表"};
    private Integer[] functionFravelImages = {R.mipmap.regularbus_icon, R.mipmap.chartered_icon,
            R.mipmap.school_bus_icon, R.mipmap.taxi_icon, R.mipmap.bus_icon, R.mipmap.bus_timetable_icon};

    /**
     * Three logistics tiles. The order matches cases 0 to 2 of openLogisticsFunctionIntent.
     */
    private String[] functionLogisticsTitles = {"我要寄件", "包车物流", "我要查件"};
    private Integer[] functionLogisticsImages = {R.mipmap.im_shipping_icon, R.mipmap.charter_logistics_icon,
            R.mipmap.im_checking_icon};

    /**
     * Nine official-car entries. The position of a title is the case number in
     * openOfficialCarFunctionIntent. officialDxuser builds its filtered grid with these exact
     * strings, and clicks are mapped back by string equality, so the spellings must match in all
     * three places.
     */
    private String[] officialCarTitles = {"申请用车", "我的订单", "用车审核", "调度派车", "交车审核",
            "用车登记", "我的任务", "派车信息", "车辆动态"};
    private Integer[] functionOfficialCarImages = {R.mipmap.img_re_application, R.mipmap.img_offical_order,
            R.mipmap.img_car_review, R.mipmap.img_dispatch_dispatch, R.mipmap.img_delivery_review,
            R.mipmap.img_offical_registration, R.mipmap.img_my_task, R.mipmap.img_send_car_info,
            R.mipmap.img_car_map_info};


    /**
     * Five service images. Each array index becomes the view tag handed to openServerIntent, whose
     * cases run 0 to 4.
     */
    private int[] serveImages = {R.mipmap.img_gzhtrip_icon, R.mipmap.img_home_e_commerce_icon,
            R.mipmap.img_home_travel_icon, R.mipmap.img_home_hotel_icon, R.mipmap.img_home_tickets_icon};
    private boolean isOpenCamera = false;
    /**
     * Static, so it is shared by every instance of this fragment. initList copies its current rows
     * into the adapter as placeholder content until a news response replaces them.
     */
    public static ArrayList<QueryTccNewsCBBean.PageBean.ListBean> informationList = new ArrayList<>();

    /**
     * One slot per travel tile, filled from downloaded PNGs by loadingBitmapDrawables. A slot
     * stays null when its file is absent.
     */
    private BitmapDrawable[] bitmapDrawables = new BitmapDrawable[6];
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        mView = inflater.inflate(R.layout.fragment_home_page, container, false);
        mContext = getActivity();
        initView();
        return mView;
    }

    private void initView() {
        // The guard matters because initView runs on every onCreateView, while unregistering
        // happens only in onDestroy. Registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        gif_banner = mView.findViewById(R.id.gif_banner);
        defaultBanner = mView.findViewById(R.id.default_banner);
        function_travel_title = mView.findViewById(R.id.function_travel_title);
        // Themed mode needs all three preference flags: icons downloaded, not first start, and
        // "isforallshow" set. The same test is repeated before the grid is built so the banner and
        // the tiles agree.
        if (SharePreferencesUtils.getBoolean("is_show_downlod_icons") &&
                !SharePreferencesUtils.getBoolean("isAppFirstStart") &&
                SharePreferencesUtils.getBoolean("isforallshow")) {
            function_travel_title.setVisibility(View.INVISIBLE);
            gif_banner.setVisibility(View.VISIBLE);
            File gifFile = null;
            // The animated banner is read from the download directory. If the file is missing,
            // gif_banner stays visible with no image, and the travel title stays invisible.
            gifFile = new File(Constant.DOWNLOD_ICONS_PAHT + "/holidayIcon/0_01.gif");
            if (gifFile.exists()) {
                try {
                    // The gif library is given a context so it can load its native part before the
                    // GifDrawable is decoded. requireNonNull throws if the fragment is no longer
                    // attached.
                    LibraryLoader.initialize(Objects.requireNonNull(getActivity()));
                    GifDrawable gifDrawable = new GifDrawable(gifFile.getPath());
                    gif_banner.setImageDrawable(gifDrawable);
                    gif_banner.setFreezesAnimation(false);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The drawables must be loaded here, before the tile list below reads bitmapDrawables.
            loadingBitmapDrawables();
        } else {
            // Plain mode shows the static banner and the travel section title instead of the GIF.
            defaultBanner.setVisibility(View.VISIBLE);
            function_travel_title.setVisibility(View.VISIBLE);
            gif_banner.setVisibility(View.GONE);

        }
        gv_travel_function = mView.findViewById(R.id.home_page_gv_travel_function);
        List<FunctionModel> list = new ArrayList<>();
        if (SharePreferencesUtils.getBoolean("is_show_downlod_icons") &&
                !SharePreferencesUtils.getBoolean("isAppFirstStart")
                && SharePreferencesUtils.getBoolean("isforallshow")
                && bitmapDrawables != null && bitmapDrawables.length == 6) {
            // Themed tiles take their image from bitmapDrawables and their text color from the
            // "tripfontcolor" preference. An empty value falls back to color_edt_grey, and a
            // malformed value makes Color.parseColor throw IllegalArgumentException.
            for (int i = 0; i < functionFravelTitles.length; i++) {
                FunctionModel functionModel = new FunctionModel();
                functionModel.setFunctionName(functionFravelTitles[i]);
                functionModel.setDrawable(bitmapDrawables[i]);
                functionModel.setShowDrawable(true);
                functionModel.setColor(CommonUtils.isEmptyOrNullString(SharePreferencesUtils.getString("tripfontcolor"))? getResources().getColor(R.color.color_edt_grey) : Color.parseColor(SharePreferencesUtils.getString("tripfontcolor")));
                list.add(functionModel);
            }
        } else {
            // Plain tiles use the bundled mipmap ids, and setShowDrawable(false) tells the adapter
            // to use those ids instead.
            for (int i = 0; i < functionFravelTitles.length; i++) {
                FunctionModel functionModel = new FunctionModel();
                functionModel.setShowDrawable(false);
                functionModel.setFunctionName(functionFravelTitles[i]);
                functionModel.setIconPath(functionFravelImages[i]);
                list.add(functionModel);
            }
        }

        gridViewFravelFunctionAdapter = new GridViewFunctionAdapter(list, mContext);
        gv_travel_function.setAdapter(gridViewFravelFunctionAdapter);
        // The position is the index into functionFravelTitles because this grid is never filtered.
        gv_travel_function.setOnItemClickListener(new OnMultiItemClickListener() {
            @Override
            public void onMultiClick(AdapterView<?> parent, View view, int position, long id) {
                openFravelFunctionIntent(position);
            }
        });

        gv_logistics_function = mView.findViewById(R.id.home_page_gv_logistics_function);
        List<FunctionModel> list1 = new ArrayList<>();
        for (int i = 0; i < functionLogisticsTitles.length; i++) {
            FunctionModel functionModel = new FunctionModel();
            functionModel.setFunctionName(functionLogisticsTitles[i]);
            functionModel.setIconPath(functionLogisticsImages[i]);
            list1.add(functionModel);
        }

        gridViewLogisticsFunctionAdapter = new GridViewLogisticsFunctionAdapte(list1, mContext);
        gv_logistics_function.setAdapter(gridViewLogisticsFunctionAdapter);
        gv_logistics_function.setOnItemClickListener(new OnMultiItemClickListener() {
            @Override
            public void onMultiClick(AdapterView<?> parent, View view, int position, long id) {
                openLogisticsFunctionIntent(position);
            }
        });

        lin_official_car_function = mView.findViewById(R.id.home_page_lin_official_car_function);
        gv_official_car_function = mView.findViewById(R.id.home_page_gv_official_car_function);
        List<FunctionModel> list2 = new ArrayList<>();
        for (int i = 0; i < officialCarTitles.length; i++) {
            FunctionModel functionModel = new FunctionModel();
            functionModel.setFunctionName(officialCarTitles[i]);
            functionModel.setIconPath(functionOfficialCarImages[i]);
            list2.add(functionModel);
        }

        // The adapter reports clicks by title instead of by position. officialDxuser later swaps
        // in a filtered list, so positions stop matching officialCarTitles. For example, for an
        // auditor-only user "用车审核" sits at grid position 0, but the loop finds it at index 2 and
        // opens case 2.
        gridViewOfficialCarFunctionAdapter = new OfficialGridViewFunctionAdapter(list2, mContext, new OfficialGridViewFunctionAdapter.IGridViewFunction() {
            @Override
            public void onGridViewFunctionClick(String functionName) {
                for (int i = 0; i < officialCarTitles.length; i++) {
                    if (functionName.equals(officialCarTitles[i])) {
                        openOfficialCarFunctionIntent(i);
                    }
                }
            }
        });
        gv_official_car_function.setAdapter(gridViewOfficialCarFunctionAdapter);

        lin_horizonralview = mView.findViewById(R.id.home_page_lin_horizonralview);
        // Builds the five service tiles. Only the outer tiles are resized: the first becomes 115dp
        // wide with 25dp left padding, and the last becomes 125dp wide with 35dp right padding,
        // which gives the strip its edge margins.
        for (int i = 0; i < serveImages.length; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.homepage_horizontal_item, lin_horizonralview, false);
            ImageView img_serveicon = view.findViewById(R.id.horizontal_item_img_serveicon);
            img_serveicon.setImageResource(serveImages[i]);
            if (i == 0 || i == serveImages.length - 1) {
                ViewGroup.LayoutParams layoutParams = img_serveicon.getLayoutParams();
                if (i == 0) {
                    layoutParams.width = CommonUtils.dipToPx(mContext, 115);
                    img_serveicon.setPadding(CommonUtils.dipToPx(mContext, 25), 0, 0, 0);
                } else {
                    layoutParams.width = CommonUtils.dipToPx(mContext, 125);
                    img_serveicon.setPadding(0, 0, CommonUtils.dipToPx(mContext, 35), 0);
                }
            }
            LinearLayout rel_item = view.findViewById(R.id.horizontal_item_rel_item);
            // The index is stored as a tag so one listener shape can route every tile through
            // openServerIntent.
            rel_item.setTag(i);
            rel_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openServerIntent((Integer) v.getTag());
                }
            });
            lin_horizonralview.addView(view);
        }

        //公告
        LinearLayout lin_information = mView.findViewById(R.id.home_page_lin_information);
        lin_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (v.getId()) {
                    case R.id.home_page_lin_information:
                        // Tapping the announcements header opens the full list. The rows below
                        // show only the latest news.
                        intent = new Intent(mContext, InformationListActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });

        information_list = mView.findViewById(R.id.information_list);
        // initList must run before fetchInformations, because the response callback writes into
        // getInformaitonAdapter.
        initList();
        fetchInformations();
        //电话
        tv_telephone = mView.findViewById(R.id.home_page_tv_telephone);
        tv_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HotlineActivity.class);
                startActivity(intent);
            }
        });

        //扫一扫
        LinearLayout lin_scan_it = mView.findViewById(R.id.home_page_lin_scan_it);
        lin_scan_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A driver's pay code is scanned; the camera is probed first, as on the "我的" tab.
                if (!cameraIsCanUse()) {
                    checkPermissionCamera();
                    return;
                }
                // The scanner result returns to onActivityResult under PAY_QR_CODE.
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), PAY_QR_CODE);
            }
        });
        // A stored value of "0" shows the official section straight away. officialDxuser, called
        // next, then decides the final visibility and the tile set from the same preference.
        if (!CommonUtils.isEmptyOrNullString(CarpoolPreferences.getInstance().getCivilServant())) {
            if (CarpoolPreferences.getInstance().getCivilServant().equals("0")) {
                lin_official_car_function.setVisibility(View.VISIBLE);
            }
        }
        // Called with null, after the official adapter exists. The null argument tells
        // officialDxuser to zero the dot counts and skip the dot request.
        officialDxuser(null);

    }
    /**
     * Loads 1_01.png to 1_06.png into slots 0 to 5; for example, slot 2 gets 1_03.png. A missing
     * file leaves its slot null. A file that BitmapFactory cannot decode gives a drawable with no
     * bitmap.
     */
    private void loadingBitmapDrawables() {
        for (int i = 0; i < 6;i++){
            File iconFile = new File(Constant.DOWNLOD_ICONS_PAHT + "/holidayIcon/1_0"+(i+1)+".png");
            if (iconFile.exists()){
                bitmapDrawables[i] = new BitmapDrawable(BitmapFactory.decodeFile(iconFile.getPath()));
            }
        }
    }
    @Override
    public void onResume() {
        // Refreshes the news and the official-car dots each time the tab returns to the
        // foreground, so counts changed elsewhere show up.
        super.onResume();
        fetchInformations();
        getUserTasksDot(new GetUserTasksCBBean());
    }

    /**
     * Default thread mode, so this runs on the poster's thread. It only schedules a news request.
     */
    @Subscribe
    public void handleUpdateInfomationListEvent(UpdateInfomationListEvent mEvent) {
        fetchInformations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView. The fragment stays subscribed until the
        // instance is destroyed, not just its view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the latest news for the user's area code from the "Hades" service. A null bean,
     * page or list is ignored, and so is an empty list, so the rows already shown stay. Errors are
     * ignored the same way.
     */
    private void fetchInformations() {
        ModulesCallback informationsCallback = new ModulesCallback<QueryTccNewsCBBean>(QueryTccNewsCBBean.class) {
            @Override
            public void onSuccess(QueryTccNewsCBBean bean) {
                if (bean == null || bean.getPage() == null || bean.getPage().getList() == null)
                    return;
                if (bean.getPage().getList().size() != 0) {
                    getInformaitonAdapter.setNewData(bean.getPage().getList());
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        };

        // The two string arguments "1" and "3" and the current area code go to QueryTccNewsInput
        // as given.
        QueryTccNewsInput queryTccNewsInput = new QueryTccNewsInput(1 + "", "3", informationsCallback, CommonLocationManger.getIntance().getUserLocation().getAdCode());
        TccApplication.getInstance().Scheduler("Hades", "queryTccNews", queryTccNewsInput);
    }

    /**
     * The adapter starts from an empty list and then appends the static informationList, so cached
     * rows show before the network answer arrives.
     */
    private void initList() {
        information_list.setLayoutManager(new LinearLayoutManager(getContext()));
        getInformaitonAdapter = new GetInformaitonAdapter(R.layout.information_view_item, new ArrayList<QueryTccNewsCBBean.PageBean.ListBean>());
        getInformaitonAdapter.addData(informationList);
        information_list.setAdapter(getInformaitonAdapter);
        getInformaitonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each null field is replaced by "" before it goes into the bundle, so
                // NoticeDetatilActivity always receives the three keys "detail", "title" and
                // "date".
                QueryTccNewsCBBean.PageBean.ListBean info = (QueryTccNewsCBBean.PageBean.ListBean) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("detail", info.getContent() == null ? "" : info.getContent());
                bundle.putString("title", info.getTitle() == null ? "" : info.getTitle());
                bundle.putString("date", info.getPublishTime() == null ? "" : info.getPublishTime());
                Log.e("detail=", info.getContent() == null ? "" : info.getContent());
                Intent intent = new Intent(getActivity(), NoticeDetatilActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Opens RegularBusActivity with the "status" extra chosen by isOpenAreaBusiness: 1 means area
     * business is on, 0 means off.
     */
    private void openRegularBus(int status) {
        Intent intent;
        intent = new Intent(mContext, RegularBusActivity.class);
        intent.putExtra("status", status);
        startActivity(intent);
    }


    //判断当区是否开通区域业务
    private void isOpenAreaBusiness() {
        // Asks whether regional business is enabled for the user's area code. Only rc == 0 with
        // regionalOperationState == 1 gives status 1; any other rc, any other state or an error
        // opens the page with status 0.
        TccApplication application = TccApplication.getInstance();
        ModulesCallback<FindAreaBusinessByAdcodeCBBean> callback = new ModulesCallback<FindAreaBusinessByAdcodeCBBean>(FindAreaBusinessByAdcodeCBBean.class) {
            @Override
            public void onSuccess(FindAreaBusinessByAdcodeCBBean findAreaBusinessByAdcodeCBBean) {
                if (findAreaBusinessByAdcodeCBBean.getRc() == 0) {
                    //开通
                    if (findAreaBusinessByAdcodeCBBean.getData().getRegionalOperationState() == 1) {
                        openRegularBus(1);
                    } else {
                        openRegularBus(0);
                    }
                } else {
                    openRegularBus(0);
                }
            }

            @Override
            public void onError(int i, String s) {
                //没有开通
                openRegularBus(0);
            }
        };
        application.findAreaBusinessByAdcode(new FindAreaBusinessByAdcodeInput(CommonLocationManger.getIntance().getUserLocation().getAdCode(), callback));
    }


    /**
     * Handles a tap on the travel grid. Cases 0 to 2 hand off to ErosUtils pages with the app id,
     * token, user id and user types of the session. Cases 3 to 5 start native activities.
     * Positions outside 0 to 5 do nothing.
     */
    public void openFravelFunctionIntent(int position) {
        switch (position) {
            case 0:
                ErosUtils.toRegularBusInstance(getContext(), TccApplication.mInstance.getAppId(),
                        TccApplication.mInstance.getToken(), TccApplication.mInstance.getUserId_2(),
                        TccApplication.mInstance.getUserTypes(), null);
                break;
            case 1:
                ErosUtils.toCharteredBus(getContext(), TccApplication.mInstance.getAppId(),
                        TccApplication.mInstance.getToken(), TccApplication.mInstance.getUserId_2(),
                        TccApplication.mInstance.getUserTypes(), null);
                break;
            case 2:
                List<Integer> userTypes = TccApplication.mInstance.getUserTypes();
                // Counts as a school-bus user only when the type list is exactly [2], [1, 2] or
                // [2, 1]. For example, [2, 3] or [1, 2, 4] fall through to the custom-bus page.
                // The elements are unboxed for the comparison, so a null list or a null element
                // would throw here.
                boolean isSchoolBusUser = (userTypes.size() == 1 && userTypes.get(0) == 2) || (userTypes.size() == 2 && ((userTypes.get(0) == 1 && userTypes.get(1) == 2) || (userTypes.get(0) == 2 && userTypes.get(1) == 1)));
                if (isSchoolBusUser){
                    startActivity(new Intent(mContext, SchoolBusActivity.class));
                }else {
                    ErosUtils.toCustomMadeBus(getContext(), TccApplication.mInstance.getAppId(),
                            TccApplication.mInstance.getToken(), TccApplication.mInstance.getUserId_2(),
                            TccApplication.mInstance.getUserTypes(), null);
                }
                break;
            case 3:
                startActivity(new Intent(mContext, TaxirufActivity.class));
                break;
            case 4:
                startActivity(new Intent(mContext, ZXBusMainTabActivity.class));
                break;
            case 5:
                startActivity(new Intent(mContext, RegularBusTimeListActivity.class));
                break;
        }
    }

    /**
     * Logistics tiles. The first two open ErosUtils pages with the session values. Case 2 opens
     * the native parcel lookup with the CHECKING url type.
     */
    private void openLogisticsFunctionIntent(int position) {
        Intent intent = null;
        switch (position) {
            case 0:
                ErosUtils.toSendPackageInstance(getContext(), TccApplication.mInstance.getAppId(),
                        TccApplication.mInstance.getToken(), TccApplication.mInstance.getUserId_2(),
                        TccApplication.mInstance.getUserTypes(), null);

                break;
            case 1:
                ErosUtils.toCharteredLogisticsInstance(getContext(), TccApplication.mInstance.getAppId(),
                        TccApplication.mInstance.getToken(), TccApplication.mInstance.getUserId_2(),
                        TccApplication.mInstance.getUserTypes(), null);

                break;
            case 2:
                //小件查件
                intent = new Intent(mContext, NewSmallLogisticeActivity.class);
                intent.putExtra("urlType", WebUrlTypeEnum.webUrl.CHECKING);
                startActivity(intent);
                break;
        }
    }

    /**
     * Case numbers are indexes into officialCarTitles, reached through the name lookup in the
     * adapter callback. Each case passes the same session values to a different ErosUtils official
     * page.
     */
    private void openOfficialCarFunctionIntent(int position) {
        switch (position) {
            case 0:
                //申请用车
                ErosUtils.toOfficialNewApplyForInstance(getContext(), TccApplication.mInstance.getAppId(),
                        TccApplication.mInstance.getToken(), TccApplication.mInstance.getUserId_2(),
                        TccApplication.mInstance.getUserTypes(), null);

                break;
            case 1:
                //我的订单
                ErosUtils.toOfficialOrderListInstance(getContext(), TccApplication.mInstance.getAppId(),
                        TccApplication.mInstance.getToken(), TccApplication.mInstance.getUserId_2(),
                        TccApplication.mInstance.getUserTypes(), null);

                break;
            case 2:
                //用车审核
                ErosUtils.toOfficialApplyAuditInstance(getContext(), TccApplication.mInstance.getAppId(),
                        TccApplication.mInstance.getToken(), TccApplication.mInstance.getUserId_2(),
                        TccApplication.mInstance.getUserTypes(), null);

                break;
            case 3:
                //调度派车
                ErosUtils.toOfficialVehicleDispatchingInstance(getContext(), TccApplication.mInstance.getAppId(),
                        TccApplication.mInstance.getToken(), TccApplication.mInstance.getUserId_2(),
                        TccApplication.mInstance.getUserTypes(), null);

                break;
            case 4:
                //交车审核
                ErosUtils.toOfficialDeliveryAuditInstance(getContext(), TccApplication.mInstance.getAppId(),
                        TccApplication.mInstance.getToken(), TccApplication.mInstance.getUserId_2(),
                        TccApplication.mInstance.getUserTypes(), null);

                break;
            case 5:
                //用车登记
                ErosUtils.toOfficialCarRegistrationInstance(getContext(), TccApplication.mInstance.getAppId(),
                        TccApplication.mInstance.getToken(), TccApplication.mInstance.getUserId_2(),
                        TccApplication.mInstance.getUserTypes(), null);

                break;
            case 6:
                //我的任务
                ErosUtils.toOfficialMyTaskInstance(getContext(), TccApplication.mInstance.getAppId(),
                        TccApplication.mInstance.getToken(), TccApplication.mInstance.getUserId_2(),
                        TccApplication.mInstance.getUserTypes(), null);

                break;
            case 7:
                //派车信息
                ErosUtils.toOfficialSendCarInfoInstance(getContext(), TccApplication.mInstance.getAppId(),
                        TccApplication.mInstance.getToken(), TccApplication.mInstance.getUserId_2(),
                        TccApplication.mInstance.getUserTypes(), null);

                break;
            case 8:
                //车辆动态
                ErosUtils.toOfficialCarMapInfoInstance(getContext(), TccApplication.mInstance.getAppId(),
                        TccApplication.mInstance.getToken(), TccApplication.mInstance.getUserId_2(),
                        TccApplication.mInstance.getUserTypes(), null);

                break;
        }
    }


    /**
     * Service strip taps. Cases 2 to 4 share TravelActivity and differ only in the "travelType"
     * extra, which carries the tile's Chinese label.
     */
    public void openServerIntent(int position) {
        Intent intent = null;
        switch (position) {
            case 0:
                intent = new Intent(mContext, GzhtripWebAvtivity.class);
                startActivity(intent);
                break;
            case 1:
                //e商务
                intent = new Intent(mContext, ECommerceActivity.class);
                startActivity(intent);
                break;
           case 2:
                //旅游
                intent = new Intent(mContext, TravelActivity.class);
                intent.putExtra("travelType","旅游");
                startActivity(intent);
                break;
            case 3:
               //酒店
               intent = new Intent(mContext, TravelActivity.class);
               intent.putExtra("travelType","酒店");
               startActivity(intent);
               break;
            case 4:
               //门票
               intent = new Intent(mContext, TravelActivity.class);
               intent.putExtra("travelType","门票");
               startActivity(intent);
               break;
        }
    }

    //检查应用是否可以使用相机功能
    public boolean cameraIsCanUse() {
        // Probes the camera by opening it and writing its own parameters back. Any exception means
        // unusable, and that includes Camera.open returning null on a device without a back
        // camera, which fails at getParameters. An opened camera is always released, so the
        // scanner can open it afterwards.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    /**
     * Runs only after the probe fails. On API 23 and above it asks for the runtime permission.
     * Below that it reads the app-op mode and shows a dialog only for MODE_IGNORED. In every
     * branch the scan is not started from here, so the user has to tap scan again.
     */
    private void checkPermissionCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA);
            } else {
                isOpenCamera = true;
            }
        } else {
            int op = 26;
            int mode = checkPermission(op);
            if (mode == AppOpsManager.MODE_ALLOWED) {
                isOpenCamera = true;
            } else if (mode == AppOpsManager.MODE_IGNORED) {
                isOpenCamera = false;
                displayFrameworkBugMessageAndExit();
            }
        }
    }

    // Reads the app-op mode through the hidden AppOpsManager.noteOp method
    private int checkPermission(int op) {
        // The method is invoked with the caller's uid (outside a binder call, Binder.getCallingUid
        // gives this process's own uid) and the package name. Below KitKat, or when the lookup or
        // the call fails, or when the result is not an Integer, the method returns 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class[] types = new Class[]{int.class, int.class, String.class};
                Object[] args = new Object[]{op, Binder.getCallingUid(), getActivity().getPackageName()};
                Method method = manager.getClass().getDeclaredMethod("noteOp", types);
                method.setAccessible(true);
                Object obj = method.invoke(manager, args);
                if (obj instanceof Integer) {
                    return (Integer) obj;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Shows a one-button notice titled qr_name with the permission text as its message. The button
     * and cancel listeners are empty, so closing the dialog has no further effect.
     */
    private void displayFrameworkBugMessageAndExit() {
        String tip = getString(R.string.permission);
        String msg = getString(R.string.low_permission, getString(R.string.camera));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.qr_name));
        builder.setMessage(tip);
        builder.setPositiveButton(getString(R.string.i_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only forwards to super. A grant here does not re-run the scan.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Any result that carries a non-empty "extra_string" is treated
        // as a scanned code.
        super.onActivityResult(requestCode, resultCode, data);
        // The scanned pay code is the driver's id.
        if (requestCode == PAY_QR_CODE && data != null && !CommonUtils.isEmptyOrNullString(data.getStringExtra("extra_string"))) {
            createPayInfo(data.getStringExtra("extra_string"));
        }
    }

    /**
     * Creates a pay order for a scanned driver on the "Hera" service. Without an area code it
     * posts GPSAndLocationEvent and sends nothing, so another subscriber can deal with location
     * first. rc != 0 shows the server's message. rc == 0 with an order id opens PaySelectActivity
     * with the order id and driver name, and rc == 0 without one shows a failure toast. A
     * transport error shows the timed_out text.
     */
    public void createPayInfo(String driverId) {
        RegularBusQrcodePayInput input = new RegularBusQrcodePayInput();
        input.setDriverId(driverId);
        if (CommonUtils.isEmptyOrNullString(CommonLocationManger.getIntance().getUserLocation().getAdCode())) {
            EventBus.getDefault().post(new GPSAndLocationEvent());
            return;
        }
        input.setAdcode(CommonLocationManger.getIntance().getUserLocation().getAdCode());
        input.setDriverProjectId("58c3c756-d600-42f7-b47c-f631fac25651");
        input.setCallback(new ModulesCallback<RegularBusQrcodePayCBBean>(RegularBusQrcodePayCBBean.class) {
            @Override
            public void onSuccess(RegularBusQrcodePayCBBean regularBusQrcodePayCBBean) {
                if (regularBusQrcodePayCBBean.getRc() != 0) {
                    Toast.makeText(getActivity(), regularBusQrcodePayCBBean.getRmsg(), Toast.LENGTH_LONG).show();
                } else {
                    if (!CommonUtils.isEmptyOrNullString(regularBusQrcodePayCBBean.getData().getOrderId())) {
                        Intent intent = new Intent(mContext, PaySelectActivity.class);
                        intent.putExtra("orderId", regularBusQrcodePayCBBean.getData().getOrderId());
                        intent.putExtra("driverName", regularBusQrcodePayCBBean.getData().getDriverName());
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "支付创建失败！", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(getActivity(), mContext.getResources().getString(R.string.timed_out), Toast.LENGTH_LONG).show();
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "regularBusQrcodePay", input);
    }

    /**************
     * 判断公务子员id是否有值
     ****************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void officialDxuser(ValidateDxuserModel requestDxuserModel) {
        String userAuthority = CarpoolPreferences.getInstance().getCivilServant();
        ValidateDxuserModel validateDxuserModel = null;
        if (!CommonUtils.isEmptyOrNullString(userAuthority)) {
            if (userAuthority.equals("1")) {
                lin_official_car_function.setVisibility(View.GONE);
                return;
            }
            // Nine slots that mirror officialCarTitles, so a slot's index is its case number.
            // Roles that share a tile (slot 7 is set by auditor, dispatcher and unit manager) just
            // overwrite the same slot, which removes duplicates. For example, auditor plus driver
            // fills slots 2, 4, 6 and 7 and gives four tiles in that order.
            String[] titles = new String[9];
            Integer[] images = new Integer[9];
            try {
                validateDxuserModel = JSON.toJavaObject(JSON.parseObject(userAuthority), ValidateDxuserModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (validateDxuserModel == null || CommonUtils.isEmptyOrNullString(validateDxuserModel.getAccount())
                    || !validateDxuserModel.getAccount().equals(TccApplication.getInstance().getUserName())) {
                CarpoolPreferences.getInstance().setCivilServant("1");
                return;
            } else {
                if (validateDxuserModel.getIcialUser()!= null && validateDxuserModel.getIcialUser().isIcialUser()) {
                    titles[0] = "申请用车";
                    images[0] = R.mipmap.img_re_application;
                    titles[1] = "我的订单";
                    images[1] = R.mipmap.img_offical_order;
                }
                if (validateDxuserModel.getAuditor() != null && validateDxuserModel.getAuditor().isAuditor()) {
                    titles[2] = "用车审核";
                    images[2] = R.mipmap.img_car_review;
                    titles[4] = "交车审核";
                    images[4] = R.mipmap.img_delivery_review;
                    titles[7] = "派车信息";
                    images[7] = R.mipmap.img_send_car_info;
                }
                if (validateDxuserModel.getDispatcher() != null && validateDxuserModel.getDispatcher().isDispatcher()) {
                    titles[3] = "调度派车";
                    images[3] = R.mipmap.img_dispatch_dispatch;
                    titles[7] = "派车信息";
                    images[7] = R.mipmap.img_send_car_info;
                }
                if (validateDxuserModel.getUnitManager() != null && validateDxuserModel.getUnitManager().isUnitManager()) {
                    titles[5] = "用车登记";
                    images[5] = R.mipmap.img_offical_registration;
                    titles[7] = "派车信息";
                    images[7] = R.mipmap.img_send_car_info;
                    titles[8] = "车辆动态";
                    images[8] = R.mipmap.img_car_map_info;
                }
                if (validateDxuserModel.getZyDispatcher() != null && validateDxuserModel.getZyDispatcher().isZYDispatcher()) {

                }
                if (validateDxuserModel.getZyDispatcherManager() != null && validateDxuserModel.getZyDispatcherManager().isZYDispatcherManager()) {

                }
                if (validateDxuserModel.getDriver() != null && validateDxuserModel.getDriver().isDriver()) {
                    titles[6] = "我的任务";
                    images[6] = R.mipmap.img_my_task;
                }
            }
            List<FunctionModel> list = new ArrayList<>();
            // Drops the empty slots and keeps the title order, so grid positions no longer equal
            // title indexes.
            for (int i = 0; i < titles.length; i++) {
                if (!CommonUtils.isEmptyOrNullString(titles[i])) {
                    FunctionModel functionModel = new FunctionModel();
                    functionModel.setFunctionName(titles[i]);
                    functionModel.setIconPath(images[i]);
                    list.add(functionModel);
                }
            }
            if (list.size() > 0) {
                lin_official_car_function.setVisibility(View.VISIBLE);
                // A non-null argument means an EventBus delivery, which also refreshes the dot
                // counts for the new tile set.
                if (requestDxuserModel != null) {
                    getUserTasksDot(new GetUserTasksCBBean());
                }
            } else {
                lin_official_car_function.setVisibility(View.GONE);
            }
            if (gridViewOfficialCarFunctionAdapter != null) {
                // On the direct call from initView, every dot starts at 0 until a task query fills
                // it in.
                if (requestDxuserModel== null){
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setNumberDot(0);
                    }
                }
                gridViewOfficialCarFunctionAdapter.setCount(list);
            }
        } else {
            lin_official_car_function.setVisibility(View.GONE);
        }
    }

    /***************
     * 获取公务各小红点
     ***********************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserTasksDot(GetUserTasksCBBean getUserTasksCBBean) {

        String userAuthority = CarpoolPreferences.getInstance().getCivilServant();
        if (CommonUtils.isEmptyOrNullString(userAuthority) || userAuthority.equals("1")) {
            return;
        }
        ValidateDxuserModel validateDxuserModel = null;
        try {
            validateDxuserModel = JSON.toJavaObject(JSON.parseObject(userAuthority), ValidateDxuserModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ValidateDxuserModel finalValidateDxuserModel = validateDxuserModel;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                querDot(finalValidateDxuserModel);
            }
        });

    }

    /**
     * Sends the stored access token to the "Official" getUserTasks service and turns the answer
     * into dot counts per tile title. Errors are ignored, so the earlier counts stay.
     */
    private void querDot(ValidateDxuserModel finalValidateDxuserModel) {

        GetUserTasksInput input = new GetUserTasksInput();
        input.setAuthorization(finalValidateDxuserModel.getAccessToken());
        input.setCallback(new ModulesCallback<GetUserTasksCBBean>(GetUserTasksCBBean.class) {
            @Override
            public void onSuccess(GetUserTasksCBBean getUserTasksCBBean) {
                if (getUserTasksCBBean != null && !CommonUtils.isEmptyOrNullString(getUserTasksCBBean.getUserTasks())) {
                    try {

                        List<GetUserTasksCBBean.ValueBean> list = new ArrayList<>();

                        // Expected shape: unReadTasks is an array. In element 0, "value" holds
                        // task.total and handle.ycsh, handle.jcsh and handle.ddpc. Element 1 holds
                        // a "value" array of name/num pairs. Any missing key or a short array
                        // throws JSONException, which is caught here, so no dots change.
                        JSONObject jsonObject2 = new JSONObject(getUserTasksCBBean.getUserTasks());
                        JSONArray array1 = new JSONArray(jsonObject2.getString("unReadTasks"));
                        JSONObject jsonObject = (JSONObject) array1.get(0);
                        JSONObject jsonObject3 = new JSONObject(jsonObject.getString("value"));
                        int mwdd = new JSONObject(jsonObject3.getString("task")).getInt("total");
                        list.add(new GetUserTasksCBBean.ValueBean("我的任务", mwdd));
                        JSONObject jsonObject4 = new JSONObject(jsonObject3.getString("handle"));
                        int ycsh_waiting = new JSONObject(jsonObject4.getString("ycsh")).getInt("auditWaiting");
                        list.add(new GetUserTasksCBBean.ValueBean("用车审核", ycsh_waiting));
                        int jcsh_waiting = new JSONObject(jsonObject4.getString("jcsh")).getInt("auditWaiting");
                        list.add(new GetUserTasksCBBean.ValueBean("交车审核", jcsh_waiting));
                        int ddpc_waiting = new JSONObject(jsonObject4.getString("ddpc")).getInt("sending");
                        list.add(new GetUserTasksCBBean.ValueBean("调度派车", ddpc_waiting));

                        JSONObject jsonObjectrdtime = (JSONObject) array1.get(1);
                        String valuerdtime = jsonObjectrdtime.getString("value");
                        JSONArray array2 = new JSONArray(valuerdtime);
                        // Each name/num pair from the second element is added as its own entry,
                        // and a name matches a tile only if it equals the tile's title exactly.
                        for (int i = 0; i < array2.length(); i++) {
                            JSONObject rdtimeObject = (JSONObject) array2.get(i);
                            list.add(new GetUserTasksCBBean.ValueBean(rdtimeObject.getString("name"), rdtimeObject.getInt("num")));
                        }
                        if (gridViewOfficialCarFunctionAdapter == null) {
                            return;
                        }
                        final List<FunctionModel> functionModels = new ArrayList<>();

                        // The copy holds the same FunctionModel objects as the adapter, so the
                        // counts set in the loop below are carried into functionModels.
                        functionModels.addAll(gridViewOfficialCarFunctionAdapter.getlist());
                        for (FunctionModel functionModel : gridViewOfficialCarFunctionAdapter.getlist()) {
                            for (GetUserTasksCBBean.ValueBean valueBean : list) {
                                // An entry that matches no visible tile is skipped. If a name
                                // appears twice, the later entry wins. For example,
                                // handle.ycsh.auditWaiting = 3 gives "用车审核" a dot of 3.
                                if (functionModel.getFunctionName().equals(valueBean.getName())) {
                                    functionModel.setNumberDot(valueBean.getNum());
                                }
                            }
                        }

                        final Activity activity = getActivity();
                        // A detached fragment has no activity, so the UI update is dropped.
                        if (activity == null) {
                            return;
                        }
                        // Pushes the counts to the adapter on the UI thread, whatever thread the
                        // callback ran on.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gridViewOfficialCarFunctionAdapter.setCount(functionModels);
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
        // Sends the request through the shared scheduler. The result comes back only through the
        // callback set above.
        TccApplication.getInstance().Scheduler("Official", "getUserTasks", input);
    }
}
