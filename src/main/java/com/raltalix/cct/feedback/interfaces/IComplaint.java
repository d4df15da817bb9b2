/*
 * Callbacks a complaint view implements; ComplaintPersenter calls them to list types, show toasts
 * and report success.
 */
package com.raltalix.cct.feedback.interfaces;

import java.util.ArrayList;

public interface IComplaint {
    public void showComplaintToast(String tip);

    public void showComplaintType(ArrayList<String> typeList);

    public void showDate(String date);

    //提交数据成功
    public void submitSucceed();
}
