/*
 * Builds shareable images from views and bitmaps and saves them. createMapView2BitMap and
 * createListView2Bitmap stack already-measured views top to bottom on one canvas.
 * interceptMapBitMap trims the top off a map capture, getBitmapWithLogo stamps a watermark in the
 * lower right, and saveScreenshotBitmap writes a PNG to the fixed share path. viewToBitmap renders
 * each view through its drawing cache at the target width.
 */
package com.raltalix.cct.bus.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.common.Constant;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ZXBusScreenshotUtil {
    /**
     * 保存截图图片
     *
     * @param bmp 需要保存的图片
     * @return true 保存成功
     */
    public static boolean saveScreenshotBitmap(Bitmap bmp) {
        // Returns true only if the file opened and compress succeeded. The bitmap is recycled in
        // every case, so the caller must not use it afterwards.
        FileOutputStream out = null;
        boolean isSuccess = false;
        try {
            out = new FileOutputStream(Constant.FILE_BUS_SHARE_LINEIMG_PATH);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            isSuccess = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            bmp.recycle();
            System.gc();
            try {
                if (out != null) {
                    try {
                        // Flush and close are tried separately, so a flush failure still lets the
                        // stream close.
                        out.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return isSuccess;
    }

    /**
     * Output layout, top to bottom: topView, then mapTopView, then busLineBitmap minus its top
     * mapTopViewHeight rows, which the mapTopView image replaces. Both views must be measured
     * before the call. Example: topView 200 px, mapTopView 100 px and a 1000 px capture give
     * header 300 and height 300 + 900 = 1200.
     */
    public static Bitmap createMapView2BitMap(Bitmap busLineBitmap, int width, View mapTopView, View topView) {
        List<View> mViewList = new ArrayList<>();
        int topViewHeight = topView.getMeasuredHeight();
        mViewList.add(0, topView);//图片的上面部分（背景）
        int mapTopViewHeight = mapTopView.getMeasuredHeight();
        mViewList.add(1, mapTopView);//地图顶部
        int headerHeight = topViewHeight + mapTopViewHeight;
        int height = headerHeight + (busLineBitmap.getHeight() - mapTopViewHeight);
        Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        int offsetHeight = 0;
        for (int index = 0; index < mViewList.size(); index++) {
            View view = mViewList.get(index);
            int _height = view.getMeasuredHeight();
            Bitmap bitmap = viewToBitmap(view, width, _height);
            // A null render leaves a blank band, but the offset still advances, so later parts
            // keep their places.
            if (null != bitmap) {
                canvas.drawBitmap(bitmap, 0, offsetHeight, null);
            }
            offsetHeight += _height;
        }
        // Drawn at offsetHeight, which equals headerHeight once the loop ends.
        canvas.drawBitmap(interceptMapBitMap(busLineBitmap, mapTopViewHeight), 0, offsetHeight, null);
        canvas.save();
        canvas.restore();
        return mBitmap;
    }

    /**
     * @param listView      需要转换的listView
     * @param width         图片宽度
     * @param mapBottomView 地图底部控件布局
     * @param headerView    头部布局(背景或者上车点布局)
     * @return 拼接完成的图片
     */
    public static Bitmap createListView2Bitmap(ListView listView, int width, View mapBottomView, View headerView) {
        // Output order is headerView, then mapBottomView, then up to the first seven list rows.
        List<View> mViewList = new ArrayList<>();
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        int len = listAdapter.getCount();
        // Only the first seven rows are drawn, so long lists are cut off. Example: ten 80 px rows
        // with a 150 px header and a 100 px map bottom give 560 + 150 + 100 = 810 px.
        if (len > 7) {
            len = 7;
        }
        for (int i = 0; i < len; i++) {
            // Each row is built fresh by the adapter and measured at the exact target width with
            // unconstrained height, because a view that was never attached has no measured size
            // yet.
            View listItem = listAdapter.getView(i, null, null);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mViewList.add(listItem);
            totalHeight += listItem.getMeasuredHeight();//listView所有的item高度相加
        }
        //加上头部和地图底部布局
        totalHeight += headerView.getMeasuredHeight();
        // Header and map bottom are inserted at the front after the rows, so they end up above the
        // rows; their measured heights must already be set.
        mViewList.add(0, headerView);
        int height = mapBottomView.getMeasuredHeight();
        totalHeight += height;
        mViewList.add(1, mapBottomView);
        Bitmap bitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int offsetHeight = 0;
        for (int i = 0; i < mViewList.size(); i++) {
            View view = mViewList.get(i);
            int h = view.getMeasuredHeight();
            Bitmap b = viewToBitmap(view, width, h);
            if (null != b) {
                canvas.drawBitmap(b, 0, offsetHeight, null);
            }
            offsetHeight += h;
        }
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * 将一个View转化为Bitmap
     *
     * @param view 需要转换的view
     * @param w    view转转换为Bitmap后图片属性中的宽度
     * @param h    view转转换为Bitmap后图片属性中的高度
     */
    private static Bitmap viewToBitmap(View view, int w, int h) {
        // Laying out at w by h gives the view that size before the drawing cache is built; the
        // returned bitmap belongs to the view's cache.
        view.layout(0, 0, w, h);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 截掉地图顶部
     *
     * @param fromBuslineBitmap 原图
     * @param targetHeight      从该高度开始截取
     * @return 截取后的图片
     */
    private static Bitmap interceptMapBitMap(Bitmap fromBuslineBitmap, int targetHeight) {
        // Keeps the rows from targetHeight to the bottom at full width. targetHeight must be below
        // the source height, or the result has no rows and createBitmap throws.
        return Bitmap.createBitmap(fromBuslineBitmap, 0, targetHeight, fromBuslineBitmap.getWidth(), fromBuslineBitmap.getHeight() - targetHeight, null, true);
    }

    /**
     * 添加水印
     *
     * @param context   上下文
     * @param sourceBmp 地图截图
     * @return 添加水印后的地图截图
     */
    public static Bitmap getBitmapWithLogo(Context context, Bitmap sourceBmp) {
        int width = sourceBmp.getWidth();
        int height = sourceBmp.getHeight();
        Bitmap waterBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.water_mark_icon);
        int waterBmpHeight = waterBmp.getHeight();
        int waterBmpWidth = waterBmp.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(sourceBmp, 0, 0, null);
        // Places the watermark's bottom-right corner 10 px from the right edge and 50 px from the
        // bottom edge.
        canvas.drawBitmap(waterBmp, width - waterBmpWidth - 10, height - waterBmpHeight - 50, null);
        canvas.save();
        canvas.restore();
        return bitmap;
    }
}
