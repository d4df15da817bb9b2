/*
 * Maps a system notice to the zxbus_sys_info table and passes it between screens as a Parcelable.
 * getId returns noticeId, the backend's id, while getRowId returns the local row id. The row id is
 * transient and is not written to the parcel, so a received copy always has row id 0.
 */
package com.raltalix.cct.bus.entity;

import android.os.Parcel;
import android.os.Parcelable;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A system notice shown over the bus map. type 1 = stored notice, 4 = error banner;
 * actionFlag 1 withdraws the notice with the same id; pageIndex names the page it opens.
 */
@Table(name = "zxbus_sys_info")
public class ZXBusSysInfoModel implements Parcelable {
    private transient int id;
    private String noticeId = "";
    private String content = "";
    private String URL = "";
    private int type;
    private int pageIndex;
    /**
     * The default is 0, so a notice whose flag was never set withdraws nothing.
     */
    private int actionFlag;
    private String adCode = "";

    public int getActionFlag() {
        return actionFlag;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return noticeId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Row id of the local table (0 for a model not read from it).
     */
    public int getRowId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getURL() {
        return URL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three int reads in createFromParcel must keep this order. Swapping type and
        // actionFlag would not fail, but it would turn an ordinary stored notice into a
        // withdrawal.
        dest.writeString(noticeId);
        dest.writeString(content);
        dest.writeString(URL);
        dest.writeInt(type);
        dest.writeInt(pageIndex);
        dest.writeInt(actionFlag);
        dest.writeString(adCode);
    }

    public static final Creator<ZXBusSysInfoModel> CREATOR = new Creator<ZXBusSysInfoModel>() {
        @Override
        public ZXBusSysInfoModel createFromParcel(Parcel source) {
            ZXBusSysInfoModel model = new ZXBusSysInfoModel();
            model.noticeId = source.readString();
            model.content = source.readString();
            model.URL = source.readString();
            model.type = source.readInt();
            model.pageIndex = source.readInt();
            model.actionFlag = source.readInt();
            model.adCode = source.readString();
            return model;
        }

        @Override
        public ZXBusSysInfoModel[] newArray(int size) {
            return new ZXBusSysInfoModel[size];
        }
    };
}
