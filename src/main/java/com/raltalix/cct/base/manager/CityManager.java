/*
 * Keeps the set of city ids in which shops are shown and rotates the start-page ads, with both
 * kept across launches through ZXBusPreferences. init parses the stored colon-separated city
 * string into the set. getDisplayShopsCitys loads that string and then asks the server for the
 * list on the web thread. onGetDisplayCitys replaces the set and writes it back in the same
 * format. getDisPlayAd and saveDisPlayAd return the ad whose id is stored and store the id of the
 * next ad in list order, preloading its image so it is ready for the following display.
 */
package com.raltalix.cct.base.manager;

import android.text.TextUtils;

import com.raltalix.cct.base.data.ZXBusAfinalDbUtil;
import com.raltalix.cct.base.data.ZXBusPreferences;
import com.raltalix.cct.base.http.ZXBusRedPackAPI;
import com.raltalix.cct.base.http.ZXBusUserAPI;
import com.raltalix.cct.base.thread.Dispatcher;
import com.raltalix.cct.bus.entity.StartPageAD;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CityManager {

    /**
     * Static, so one flag is shared by every caller, whatever instance they hold.
     */
    private static boolean newSysNotice = false;
    public static final int AD_TYPE_NUACTION = 0;

    private CityManager() {
    }

    private static CityManager sInstance = null;
    /**
     * init adds to this set without clearing it, so repeated init calls merge entries;
     * onGetDisplayCitys swaps in the caller's set itself.
     */
    private Set<Integer> mShowShopCitys = new HashSet<>();

    public void init() {
        String displayCitys = ZXBusPreferences.getInstance().getShowShopCitys();
        if (!TextUtils.isEmpty(displayCitys)) {
            // Entries that fail to parse are skipped, so "110:abc:120" yields {110, 120}; an empty
            // stored string leaves the set as it was.
            String[] allCitys = displayCitys.split(":");
            for (String city : allCitys) {
                int cityInt;
                try {
                    cityInt = Integer.parseInt(city);
                    mShowShopCitys.add(cityInt);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void getDisplayShopsCitys() {
        init();
        Dispatcher.runOnWebThread(new Runnable() {
            @Override
            public void run() {
                ZXBusRedPackAPI.getDisplayShopsCitys();
            }
        });
    }

    /**
     * Created on the first call and returned unchanged afterwards.
     */
    public static CityManager getInstance() {
        if (sInstance == null) {
            sInstance = new CityManager();
        }
        return sInstance;
    }

    /**
     * Builds a leading-colon string and drops the first character, so {5, 7} becomes ":5:7" and is
     * stored as "5:7"; an empty set gives length 0 and stores "".
     */
    public synchronized void onGetDisplayCitys(Set<Integer> citysSet) {
        this.mShowShopCitys = citysSet;

        StringBuilder citysStr = new StringBuilder();
        for (int city : citysSet) {
            citysStr.append(":");
            citysStr.append(city);
        }

        ZXBusPreferences.getInstance().setShowShopCitys(citysStr.length() > 1 ? citysStr.substring(1) : "");
    }

    public boolean displayCity(Integer city) {
        return mShowShopCitys.contains(city);
    }

    /**
     * With ads [A, B, C] and adId "B", B is returned, "C" is stored and C's image is preloaded;
     * for "C" the next index wraps to 0, so "A" is stored. With a single ad the next index equals
     * the current one, so the stored id is left as it is. An id not in the list stores "" and
     * returns null.
     */
    public StartPageAD getDisPlayAd(List<StartPageAD> ads, String adId) {
        int index = getDisPlayAdIndex(ads, adId);
        if (index != -1) {
            int nextDisPlayAdIndex = getNextDisplayAdIndex(ads, index);
            if (index != nextDisPlayAdIndex) {
                StartPageAD ad = ads.get(nextDisPlayAdIndex);
                ZXBusPreferences.getInstance().setNeedDisplayAd(ad.getId());
                ImageLoader.getInstance().loadImage(ad.getImageUrl(), null);
            }
            return ads.get(index);
        } else {
            ZXBusPreferences.getInstance().setNeedDisplayAd("");
        }
        return null;
    }

    /**
     * If the stored id is missing from the new list, rotation restarts at index 0, so the first ad
     * becomes the stored one; a null or empty list gives -1 and leaves "" stored. The list is
     * saved to the database in every case.
     */
    public void saveDisPlayAd(List<StartPageAD> ads) {
        int index = getDisPlayAdIndex(ads, ZXBusPreferences.getInstance().getNeedDisplayAd());
        int nextDisPlayAdIndex;
        if (index != -1) {
            nextDisPlayAdIndex = getNextDisplayAdIndex(ads, index);
        } else {
            nextDisPlayAdIndex = ads != null && !ads.isEmpty() ? 0 : -1;
            ZXBusPreferences.getInstance().setNeedDisplayAd("");
        }
        if ((nextDisPlayAdIndex != -1) && (index != nextDisPlayAdIndex)) {
            StartPageAD ad = ads.get(nextDisPlayAdIndex);
            ZXBusPreferences.getInstance().setNeedDisplayAd(ad.getId());
            ImageLoader.getInstance().loadImage(ad.getImageUrl(), null);
        }
        ZXBusAfinalDbUtil.saveStartPageAds(ads);
    }

    /**
     * Returns the first match; an empty id, a null list or an empty list gives -1.
     */
    private int getDisPlayAdIndex(List<StartPageAD> ads, String adid) {
        if (TextUtils.isEmpty(adid)) {
            return -1;
        }
        if (ads == null || ads.isEmpty()) {
            return -1;
        }

        for (int index = 0; index < ads.size(); index++) {
            StartPageAD ad = ads.get(index);
            String id = ad.getId();
            if (id.equals(adid)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Advances by one and wraps the last index, or a one-element list, back to 0; for example,
     * index 2 of 3 gives 0.
     */
    private int getNextDisplayAdIndex(List<StartPageAD> ads, int index) {
        if (index != -1) {
            if (ads.size() >= 2 && index != ads.size() - 1) {
                return ++index;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    protected void initSysNotices(int noticePageSize) {
        // query last messages
        ZXBusUserAPI.querySysNotices(0, noticePageSize,false);
    }



    public static boolean isNewSysNotice() {
        return newSysNotice;
    }

    public static void setNewSysNotice(boolean newSysNotice) {
        CityManager.newSysNotice = newSysNotice;
    }
}
