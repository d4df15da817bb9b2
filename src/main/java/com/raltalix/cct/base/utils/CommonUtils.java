/*
 * Collects static helpers for an Android app: number, distance and duration text, dp/px
 * conversion, bitmap sampling, decoding and saving, list height sizing, device state checks and
 * timestamp conversion. The largest path starts in getIndexIcon. It asks TccApplication for
 * index-icon data and writes the returned id, time window and font colours through
 * SharePreferencesUtils. When the current time is inside that window and the icon set is new or
 * incomplete, it empties Constant.DOWNLOD_ICONS_PAHT with deleteFolderFile and calls
 * downloadHolidayZipFile, which unzips the response into that folder. The is_show_downlod_icons
 * flag is set true only inside the window and set false on a request, download or unzip failure.
 */
package com.raltalix.cct.base.utils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.common.Constant;
import com.raltalix.energyfly.core.Utils.SharePreferencesUtils;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.raltalix.energyfly.core.eros.ZCallback;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import raltalix.beans.callbackbeans.poseidon.GetIndexIconCBBean;
import raltalix.beans.inputbeans.poseidon.GetIndexIconInput;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

public class CommonUtils {

    public static String doubleToString(double num) {
        // DecimalFormat "0.0" keeps one decimal digit and rounds half-even by default, so 3 gives
        // "3.0" and 2.25 gives "2.2"; the separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.0");//格式化小数
        return df.format(num);
    }

    /**
     * 是否有外部存储设备sdcard
     *
     * @return true if the sdcard is mounted, otherwise false
     */
    public static boolean sdkisexist() {
        //判断Android设备中是否含有SDCard存储卡
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))// 如果有SD卡
        {
            return true;
        } else {
            return false;
        }
    }

    public static DisplayMetrics getdm(Context context) {
        DisplayMetrics dm = new DisplayMetrics();//获取屏幕信息
        // The context must provide the window service; the metrics of its default display are
        // copied into the new DisplayMetrics.
        WindowManager manager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Convert Dp to Pixel
     */
    public static int dipToPx(Context mContext, float dip) {
        float density = mContext.getApplicationContext().getResources()
                .getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.75 is 27.5 + 0.5 = 28.0, giving 28.
        return (int) (dip * density + 0.5f);
    }

    public static int pxToDip(Context mContext, float px) {
        float density = mContext.getApplicationContext().getResources()
                .getDisplayMetrics().density;
        // Inverse of dipToPx with the same rounding, e.g. 28px at density 2.75 is about 10.18 +
        // 0.5, giving 10.
        return (int) (px / density + 0.5f);
    }

    /**
     * Only the shorter side is compared: a portrait image uses width / reqWidth, any other uses
     * height / reqHeight, rounded and then snapped by adjustInSampleSize. Example: width 2400,
     * height 3200, reqWidth 800 gives 3, which becomes 4. A result of 0 can come from a small
     * image, and BitmapFactory treats values below 1 as 1.
     */
    public static int calculateInSampleSize2(BitmapFactory.Options options,
                                              int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > width) {
            inSampleSize = Math.round((float) width / (float) reqWidth);
        } else {
            inSampleSize = Math.round((float) height / (float) reqHeight);
        }

        return adjustInSampleSize(inSampleSize);
    }

    /**
     * Moves integer values inside the listed gaps up to the next power of two: 3 and 5 become 4, 7
     * and 9 to 11 become 8, 13 to 15 and 17 to 23 become 16, and 25 to 31 and 33 to 47 become 32.
     * Any other value, such as 6, 12, 24 or anything above 47, is returned unchanged.
     */
    private static int adjustInSampleSize(int inSampleSize) {
        if ((inSampleSize > 1) && (inSampleSize < 2)) {
            return 2;
        }
        if (((inSampleSize > 2) && (inSampleSize < 4))
                || ((inSampleSize > 4) && (inSampleSize < 6))) {
            return 4;
        }
        if (((inSampleSize > 6) && (inSampleSize < 8))
                || ((inSampleSize > 8) && (inSampleSize < 12))) {
            return 8;
        }
        if (((inSampleSize > 12) && (inSampleSize < 16))
                || ((inSampleSize > 16) && (inSampleSize < 24))) {
            return 16;
        }
        if (((inSampleSize > 24) && (inSampleSize < 32))
                || ((inSampleSize > 32) && (inSampleSize < 48))) {
            return 32;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledFile2(String path, int targetW,
                                            int targetH, boolean scaleHit) {
        // An empty path or a non-positive target returns null before any file access.
        if (TextUtils.isEmpty(path) || targetW <= 0 || targetH <= 0) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 设置仅仅解码边框大小，返回的bitmap为null,options为解码的图片的宽度和高度
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, which
        // calculateInSampleSize2 needs before the real decode.
        BitmapFactory.decodeFile(path, options);
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize2(options, targetW, targetH);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // RGB_565 uses two bytes per pixel instead of four and drops alpha, which halves the
        // memory of the decoded bitmap.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bmp = null;
        try {
            // A decode exception or OutOfMemoryError is caught and printed, so the caller gets
            // null instead of a crash.
            bmp = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public static int getPhotoDegree(String path){
        Integer photoDegree = 0;
        ExifInterface exif = null;
        try { /** 读取图片中相机方向信息 */
            exif = new ExifInterface(path);
            // A missing orientation tag defaults to ORIENTATION_NORMAL. Any value other than the
            // three rotations, and an IOException while reading, leaves the result at 0.
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    photoDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    photoDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    photoDegree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return photoDegree;
    }

    /**
     * 保存Bitmap到文件，先写入临时文件，成功后再替换目标文件
     */
    public static boolean saveImage(Bitmap bmp, String path, Bitmap.CompressFormat format, int quality, boolean needReplace) {
        // Null arguments and a quality outside 0 to 100 return false before anything on disk
        // changes.
        if (bmp == null || format == null || path == null) {
            return false;
        }
        if (quality < 0 || quality > 100) {
            return false;
        }
        File file = new File(path);
        // With needReplace false, an existing target is kept and the call reports false.
        if (!needReplace && file.exists()) { // 无需替换已存在的文件
            return false;
        }
        if (file.getParentFile() != null) {
            // The result of mkdirs is not checked; if the folder cannot be made, createNewFile
            // throws below and the catch turns that into false.
            file.getParentFile().mkdirs();
        }
        OutputStream stream = null;
        // The bitmap goes to path + ".tmp" first, so a failed compress leaves any existing target
        // file untouched.
        File fileTemp = new File(path + ".tmp");
        try {
            if (fileTemp.exists()) {
                fileTemp.delete();
            }
            fileTemp.createNewFile();
            stream = new FileOutputStream(fileTemp);
            if (bmp.compress(format, quality, stream)) {
                stream.flush();
                if (file.exists()) { // 只有目标文件已存在才去删除它
                    // A target that cannot be deleted raises an exception, which is caught below
                    // and returns false with the temporary file removed in finally.
                    if (!file.delete()) {
                        throw new Exception("delete file failed, file name: "
                                + file.getName());
                    }
                }
                if (fileTemp.renameTo(file)) {
                    // Returning here still runs finally, which closes the stream; after a
                    // successful rename the temporary file no longer exists, so nothing more is
                    // deleted.
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Any temporary file left by a failed step is removed, so the next call starts without
            // one.
            if (fileTemp.exists()) {
                fileTemp.delete();
            }
        }
        return false;
    }


    public static boolean isEmptyOrNullString(String str) {
        // True for null, an all-whitespace string or exactly "null"; the "null" test is
        // case-sensitive and untrimmed, so " null" gives false.
        return str == null || str.trim().length() == 0 || str.equals("null");
    }

    public static void methodManager(Context mContext) {
        InputMethodManager m = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown;
        // HIDE_NOT_ALWAYS asks to hide it unless it was forced open.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Sets the ListView height to the sum of all item heights plus one divider between each pair,
     * so every row fits without scrolling. Example: three rows of 100px with 2px dividers give 300
     * + 2 * 2 = 304. It is synchronized on the class and otherwise matches
     * setListViewHeightBasedOnChildren.
     */
    public synchronized static void listViewHeightOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Each row is built by getView with no recycled view and measured with both specs 0
            // (unspecified), so its height is its natural height.
            listItem.measure(0, 0);
            // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight();
            // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);

    }

    /**
     * 判断手机号码
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        // 简单判断手机号码，只要11位数字，且以1开头
        String pNum = "[1][0123456789]\\d{9}";
        // Matches exactly eleven digits starting with 1; spaces, a "+" prefix or a country code
        // make it false.
        return mobiles.matches(pNum);
    }

    /**
     * 程序是否已切到后台运行
     */
    public static boolean isApplicationBroughtToBackground(
            final Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is fetched; an empty list gives false, otherwise its top
        // activity's package is compared with this app's package.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }


    public static boolean isGPSOpen(Context mContext) {
        LocationManager locationManager = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // No active network means no connection, so false; otherwise the result is that network's
        // isAvailable.
        if (cm.getActiveNetworkInfo() != null)
            return cm.getActiveNetworkInfo().isAvailable();
        else
            return false;
    }

    /**
     * Whether the url's host is the given host; false when either is null. The web screens let
     * only the host of the page they load use their bridge and the device location.
     */
    public static boolean isHostOf(String url, String host) {
        // The comparison is exact and case-sensitive on the parsed host, so a subdomain of host
        // gives false, and so does a url without a scheme, whose parsed host is null.
        return url != null && host != null && host.equals(Uri.parse(url).getHost());
    }

    /**
     * Opens a web page's tel: link in the dialler and its mailto: or geo: link in the app that
     * shows it. A link that no app takes is dropped.
     */
    public static void openExternalLink(Context context, String url) {
        // ACTION_DIAL only fills in the dialler and does not place a call; the prefix test is
        // case-sensitive, so "TEL:" goes through ACTION_VIEW. The url must not be null.
        Intent intent = new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /*
     * 判断微信客户端版本是否支持
	 */
    public static boolean isWXAppInstalledAndSupported(Context mContext) {
        // Builds an IWXAPI client, registers the app id and returns true only when the API level
        // reported by the installed client is at least the fixed minimum.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        boolean sIsWXAppInstalledAndSupported = msgApi.getWXAppSupportAPI() >= 0x22000001;
        return sIsWXAppInstalledAndSupported;
    }

    /**
     * Same calculation as listViewHeightOnChildren, without synchronization.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {  
        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            return;  
        }  
  
        int totalHeight = 0;  
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {  
            // listAdapter.getCount()返回数据项的数目  
            View listItem = listAdapter.getView(i, null, listView);  
            listItem.measure(0, 0);  
            // 计算子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight();  
            // 统计所有子项的总高度  
        }  
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        params.height = totalHeight  
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        listView.setLayoutParams(params);    
    }  

    //展开分组时按子项高度增加ExpandableListView的高度
    public static void setExpandedListViewHeightBasedOnChildren(
            ExpandableListView listView, int groupPos) {
        // Only the first child of the group is measured, and its height is multiplied by the child
        // count, so all children count as that height. Example: four children with a first child
        // of 80px add 320px.
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        if (listAdapter == null) {
            return;
        }
        View listItem = listAdapter.getChildView(groupPos, 0, true, null,
                listView);
        listItem.measure(0, 0);
        int childCount = listAdapter.getChildrenCount(groupPos);
        int totalHeight = 0;
        for (int i = 0; i < childCount; i++) {
            // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The amount is added to the current height, so each call grows the list again;
        // setCollapseListViewHeightBasedOnChildren for the same group takes it back off.
        params.height += totalHeight;

        listView.setLayoutParams(params);
    }

    public static void setCollapseListViewHeightBasedOnChildren(
            ExpandableListView listView, int groupPos) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        if (listAdapter == null) {
            return;
        }

        View listItem = listAdapter.getChildView(groupPos, 0, true, null,
                listView);
        listItem.measure(0, 0);
        int childCount = listAdapter.getChildrenCount(groupPos);

        int totalHeight = 0;
        for (int i = 0; i < childCount; i++) {
            // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Subtracts the same amount the expand call added, so the two cancel only when both use
        // the same group and adapter data.
        params.height -= totalHeight;

        listView.setLayoutParams(params);
    }

    public static String getDiantaces(int m) {
        String distance = "0m";
        // Non-positive input keeps "0m". Up to 1000 it shows whole metres, e.g. 1000 gives
        // "1000m". Above that it shows kilometres with one decimal in the default locale, e.g.
        // 1234 gives "1.2km" and 1960 gives "2.0km".
        if (m > 0) {
            if (m <= 1000 && m > 0) {
                distance = m + "m";
            } else {
                double tmp = m * 0.001;
                distance = String.format("%.1f", tmp);
                distance = distance + "km";
            }
        }
        return distance;
    }

    public static String getTimes(int m) {
        String time = "0小时0分钟0秒";
        // Zero and negative input both return the initial text.
        if (m == 0) {
            return time;
        }
        if (m > 0) {
            if (m <= 60 && m > 0) {
                time = "0小时0分钟" + m + "秒";
            } else {
                // Hours, minutes and seconds come from integer division, e.g. 3725 gives 1小时2分5秒
                // (3725 / 3600 = 1, 3725 / 60 = 62 and 62 % 60 = 2, 3725 % 60 = 5). Input from 1
                // to 60 takes the branch above, so 60 shows as 60秒.
                time = (m / 3600) + "小时" + (m / 60) % 60 + "分" + m % 60 + "秒";
            }
        }
        return time;
    }

    public static String getTimesNoSecond(int m) {
        String time = "0分钟";
        if (m == 0) {
            return time;
        }
        if (m > 0) {
            if (m <= 60 && m > 0) {
                // Any positive value up to 60 seconds shows as one minute; larger values drop
                // leftover seconds.
                time = "1分钟";
            } else {
                if (m / 3600 == 0) {
                    // Below one hour only minutes are shown, e.g. 150 gives "2分钟"; 3725 takes the
                    // branch below and gives "1小时2分钟".
                    time = (m / 60) % 60 + "分钟";
                } else {
                    time = (m / 3600) + "小时" + (m / 60) % 60 + "分钟";
                }
            }
        }
        return time;
    }

    public static String longConvertStampSec(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // The string is parsed as epoch milliseconds, so non-numeric input throws
        // NumberFormatException; the output uses the default time zone. A new formatter per call
        // keeps SimpleDateFormat state from being shared across threads.
        return sdf.format(new Date(Long.valueOf(time)));
    }

    public static String longConvertStamp(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        // Same as longConvertStampSec but stops at minutes.
        return sdf.format(new Date(Long.valueOf(time)));
    }

    public static SpannableStringBuilder getSpannableString(String money, int color) {
        SpannableStringBuilder style = new SpannableStringBuilder(money.toString());
        // Only the first four characters are coloured; the text must have at least four
        // characters, or setSpan throws.
        style.setSpan(new ForegroundColorSpan(color), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    public static String stampToDate(String tsStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // Gives the same output as longConvertStampSec.
        return sdf.format(new Date(new Long(tsStamp)));
    }

    public static long getStringToDate(String dateString, String pattern) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = new Date();
        try {
            // On a ParseException, date keeps the time of the call, so unparseable input returns
            // the current time in milliseconds instead of failing.
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    public static Bitmap drawableToBitamp(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // A drawable that is not fully opaque gets ARGB_8888 to keep transparency; an opaque one
        // gets RGB_565.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // The drawable needs a positive intrinsic width and height, because createBitmap rejects
        // zero or negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static int dp2px(Context context, float dpVal) {
        // Rounds up instead of to nearest: 10.1dp at density 2 is 20.2, giving 21 here but 20 from
        // dipToPx.
        return (int) Math.ceil(context.getResources().getDisplayMetrics().density * dpVal);
    }
    //判断List是否为空
    public static boolean isEmpty(List data) {
        if (null == data || data.size() == 0) {
            return true;
        }
        return false;
    }
    //判断List是否不为空
    public static boolean notEmpty(List data){
        return !isEmpty(data);
    }

    /**
     * Sends the request and returns at once; all preference updates and downloads happen later in
     * the callback.
     */
    public static void getIndexIcon(){

        final TccApplication app = TccApplication.getInstance();
        ModulesCallback<GetIndexIconCBBean> callback=new ModulesCallback<GetIndexIconCBBean>(GetIndexIconCBBean.class) {

            @Override
            public void onSuccess(GetIndexIconCBBean response) {

                // Data with an icon URL means an icon set is configured; without it, the else
                // branch clears the stored id, times and colours and hides the icons.
                if (response.getData()!=null&&response.getData().getIndexIconUrl()!=null){
                    Log.i("holiday-icon=",response.getData().getIndexIconUrl());
                    SharePreferencesUtils.put("menufontcolor", response.getData().getMenuFontColor());
                    SharePreferencesUtils.put("tripfontcolor", response.getData().getTripFontColor());
                    //比较sp缓存的id与服务器最新的id

                    if (!SharePreferencesUtils.getString("id_downlod_icons").equals(response.getData().getId())){
                        // A new id triggers this branch: the id and window are stored, the folder
                        // is emptied, and a download starts only if the current time is inside the
                        // window.
                        Log.i("holiday-id-is-equal=", "flase");
                        SharePreferencesUtils.put("id_downlod_icons", response.getData().getId());
                        SharePreferencesUtils.put("starttime_downlod_icons", response.getData().getStartTime());
                        SharePreferencesUtils.put("endtime_downlod_icons", response.getData().getEndTime());

                        // The current time is formatted and parsed back with the same ALL_TIME
                        // pattern, so it has the same precision as the start and end times; both
                        // ends of the window are inclusive.
                        Date nowtime = DateTimeAndroidUtil.stringToDate(DateTimeAndroidUtil.getNowDate(DateTimeAndroidUtil.DatePattern.ALL_TIME),DateTimeAndroidUtil.DatePattern.ALL_TIME);
                        Date startime = DateTimeAndroidUtil.stringToDate(response.getData().getStartTime(),DateTimeAndroidUtil.DatePattern.ALL_TIME);
                        Date endtime = DateTimeAndroidUtil.stringToDate(response.getData().getEndTime(),DateTimeAndroidUtil.DatePattern.ALL_TIME);

                        //先删除旧的图标文件
                        deleteFolderFile(Constant.DOWNLOD_ICONS_PAHT,true);
                        //判断当前时间是活动开始时间与活动结束时间中则显示活动页面图标以及下载活动图标

                        if (startime.getTime()<=nowtime.getTime()&&endtime.getTime()>=nowtime.getTime()){
                            SharePreferencesUtils.put("is_show_downlod_icons", true);
                            // isAppFirstStart is set true whenever a fresh download starts here,
                            // and false when the new window is not yet open or has passed.
                            SharePreferencesUtils.put("isAppFirstStart", true);
                            downloadHolidayZipFile(response);

                        }else {
                            SharePreferencesUtils.put("is_show_downlod_icons", false);
                            SharePreferencesUtils.put("isAppFirstStart", false);
                        }

                    }else {
                        // With the same id, the stored window is refreshed, and the icons are
                        // downloaded again only if the time is inside the window and an expected
                        // file is missing.
                        Log.i("holiday-id-is-equal=", "true");
                        SharePreferencesUtils.put("id_downlod_icons", response.getData().getId());
                        SharePreferencesUtils.put("starttime_downlod_icons", response.getData().getStartTime());
                        SharePreferencesUtils.put("endtime_downlod_icons", response.getData().getEndTime());

                        Date nowtime = DateTimeAndroidUtil.stringToDate(DateTimeAndroidUtil.getNowDate(DateTimeAndroidUtil.DatePattern.ALL_TIME),DateTimeAndroidUtil.DatePattern.ALL_TIME);
                        Date startime = DateTimeAndroidUtil.stringToDate(response.getData().getStartTime(),DateTimeAndroidUtil.DatePattern.ALL_TIME);
                        Date endtime = DateTimeAndroidUtil.stringToDate(response.getData().getEndTime(),DateTimeAndroidUtil.DatePattern.ALL_TIME);
                        //判断当前时间是活动开始时间与活动结束时间中则显示活动页面图标以及下载活动图标
                        if (startime.getTime()<=nowtime.getTime()&&endtime.getTime()>=nowtime.getTime()) {
                            SharePreferencesUtils.put("is_show_downlod_icons", true);
                            // The expected files are holidayIcon/2_01.png to 2_04.png,
                            // holidayIcon/0_01.gif and holidayIcon/1_01.png to 1_06.png.
                            File titleIcons_0_01 = new File(Constant.DOWNLOD_ICONS_PAHT+"/holidayIcon/2_01.png");
                            File titleIcons_0_02 = new File(Constant.DOWNLOD_ICONS_PAHT+"/holidayIcon/2_02.png");
                            File titleIcons_0_03 = new File(Constant.DOWNLOD_ICONS_PAHT+"/holidayIcon/2_03.png");
                            File title_2_04 = new File(Constant.DOWNLOD_ICONS_PAHT+"/holidayIcon/2_04.png");
                            File title_2_05 = new File(Constant.DOWNLOD_ICONS_PAHT+"/holidayIcon/2_04.png");
                            File title_0_01 = new File(Constant.DOWNLOD_ICONS_PAHT+"/holidayIcon/0_01.gif");


                            File[] activitiesIcons = new File[6];



                            for (int i=0;i<6;i++){
                                // i + 1 runs from 1 to 6, which builds the names 1_01.png to
                                // 1_06.png.
                                activitiesIcons[i] = new File(Constant.DOWNLOD_ICONS_PAHT+"/holidayIcon/1_0"+(i+1)+".png");
                            }

                            // If any expected file is missing, the folder is emptied and
                            // downloaded again; the early return skips the later line, so
                            // isAppFirstStart stays true.
                            if (!titleIcons_0_01.exists()||!titleIcons_0_02.exists()||!titleIcons_0_03.exists()||!title_2_04.exists()||!title_2_05.exists()||!title_0_01.exists()
                                    ||!activitiesIcons[0].exists()||!activitiesIcons[1].exists()||!activitiesIcons[2].exists()||!activitiesIcons[3].exists()||!activitiesIcons[4].exists()||!activitiesIcons[5].exists()){
                                //存储路径资源文件不全 则先删除该路径下面的文件再重新下载
                                deleteFolderFile(Constant.DOWNLOD_ICONS_PAHT,true);
                                SharePreferencesUtils.put("isAppFirstStart", true);
                                downloadHolidayZipFile(response);
                                return;

                            }

                        }else {
                            //当前时间不在活动时间内则显示日常页面图标
                            SharePreferencesUtils.put("is_show_downlod_icons", false);


                        }
                        // Reached when the icon set is complete or the time is outside the window.
                        SharePreferencesUtils.put("isAppFirstStart", false);

                    }

                }else {
                    //没有活动图标时清空缓存的活动信息
                    SharePreferencesUtils.put("id_downlod_icons", "");
                    SharePreferencesUtils.put("starttime_downlod_icons", "");
                    SharePreferencesUtils.put("endtime_downlod_icons", "");
                    SharePreferencesUtils.put("is_show_downlod_icons", false);
                    SharePreferencesUtils.put("menufontcolor", "");
                    SharePreferencesUtils.put("tripfontcolor", "");

                }

            }

            @Override
            public void onError(int code, String error) {
                // A failed request only turns the icon display off; the stored id, times and
                // colours are kept.
                Log.i("holiday-icon=", error);
                SharePreferencesUtils.put("is_show_downlod_icons", false);
            }
        };

        app.getIndexIcon(new GetIndexIconInput(callback));

    }

    private boolean isFileExist(File path){
        return path.exists();
    }
    //下载节假日logo资源
    private static void downloadHolidayZipFile(GetIndexIconCBBean response){
        // Downloads the icon URL as a stream through the app's getEros client. Each failure
        // callback and unzip error sets is_show_downlod_icons to false, undoing the true value the
        // caller stored before the download; success does not change it.
        TccApplication.getInstance().getEros().downlodFile(response.getData().getIndexIconUrl(), null, new ZCallback<InputStream>() {
            @Override
            public void success(Response<InputStream> response) {

                // The raw response body is checked before body() is used; a missing body counts as
                // a failure.
                if (response.raw().body()!=null){
                    Log.i("holiday-zipstream=",response.message());
                    Log.i("holiday-body=",response.body().toString());
                    Log.i("holiday-zipstreampath=", Constant.DOWNLOD_ICONS_PAHT);
                    try {
                        // Extracts into the icon folder, which the caller has already emptied, so
                        // only this archive's files remain there.
                        ZipUtil.UnZipFolder(response.body(),Constant.DOWNLOD_ICONS_PAHT);
                        Log.i("holiday-UnZipFolder=", "true");

                    } catch (IOException e) {
                        SharePreferencesUtils.put("is_show_downlod_icons", false);
                        e.printStackTrace();
                    } catch (Exception e) {
                        SharePreferencesUtils.put("is_show_downlod_icons", false);
                        e.printStackTrace();
                    }

                }else {
                    SharePreferencesUtils.put("is_show_downlod_icons", false);
                }
            }

            @Override
            public void unauthenticated(Response<?> response) {
                SharePreferencesUtils.put("is_show_downlod_icons", false);
            }

            @Override
            public void clientError(Response<?> response) {
                SharePreferencesUtils.put("is_show_downlod_icons", false);
            }

            @Override
            public void serverError(Response<?> response) {
                SharePreferencesUtils.put("is_show_downlod_icons", false);
            }

            @Override
            public void networkError(IOException e) {
                SharePreferencesUtils.put("is_show_downlod_icons", false);
            }

            @Override
            public void unexpectedError(Throwable throwable) {
                SharePreferencesUtils.put("is_show_downlod_icons", false);
            }
        });


    }
    /**
     * 删除文件夹下的文件
     *
     * @param filePath       文件夹路径
     * @param deleteSubFiles true: 同时删除子文件夹中的文件
     *                       false: 不处理子文件夹
     */
    public static void deleteFolderFile(String filePath, boolean deleteSubFiles) {
        // Deletes files directly in the folder. With deleteSubFiles, it also deletes each
        // subfolder's entries, but the subfolders themselves stay and deeper levels are not
        // visited. delete results are ignored. If the folder is missing, listFiles gives null, and
        // the exception from the loop is caught and printed, so nothing is deleted.
        Log.d("photoPath -->> ", filePath+"deleteFolderFile");
        try {
            File file = new File(filePath);
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    //是文件，删除
                    File deleteFile =new File(files[i].getPath());
                    Log.d("photoPath -->> ", deleteFile.getPath());
                    deleteFile.delete();
                } else if (deleteSubFiles) {
                    // delete removes a file or an empty folder only, so a non-empty nested folder
                    // stays.
                    File del_files[] = files[i].listFiles();
                    for (int j = 0; j < del_files.length; j++) {
                        File delFile =new File(del_files[j].getPath());
                        delFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
