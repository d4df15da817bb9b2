/*
 * Fetches the students on an original school order for a given use type and prepares them for a
 * sorted list. Each student with a name is tagged with the uppercased first character of the
 * name's pinyin, and the response's list is then sorted in place with the pinyin comparator. On rc
 * 0 the view always gets a list, possibly empty; any other rc, or a transport error, becomes a
 * toast.
 */
package com.raltalix.cct.schoolBus.persenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.ChineseTransferUtils;
import com.raltalix.cct.base.utils.PingyinFindOriginalOrderStudentComparator;
import com.raltalix.cct.schoolBus.interfaces.IOrderAdminStudentAndCarList_P;
import com.raltalix.cct.schoolBus.interfaces.IOrderAdminStudentAndCarList_V;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.schoolbus.FindOriginalOrderStudentsCBBean;
import raltalix.beans.inputbeans.hera.schoolbus.FindOriginalOrderStudentsInput;

import java.util.ArrayList;
import java.util.Collections;

public class OrderAdminStudentAndCarListPresenter implements IOrderAdminStudentAndCarList_P {
    private IOrderAdminStudentAndCarList_V iOrderAdminStudentAndCarList_v;

    public OrderAdminStudentAndCarListPresenter(IOrderAdminStudentAndCarList_V iOrderAdminStudentAndCarList_v) {
        this.iOrderAdminStudentAndCarList_v = iOrderAdminStudentAndCarList_v;
    }

    @Override
    public void queryStudentList(String useType, String orderSchoolOriginalId) {
        FindOriginalOrderStudentsInput input = new FindOriginalOrderStudentsInput();
        input.setUseType(useType);
        input.setOrderSchoolOriginalId(orderSchoolOriginalId);
        input.setCallback(new ModulesCallback<FindOriginalOrderStudentsCBBean>(FindOriginalOrderStudentsCBBean.class) {
            @Override
            public void onSuccess(FindOriginalOrderStudentsCBBean o) {
                if (o.getRc() == 0) {
                    // A missing data list is replaced with an empty one, so showListAdapter never
                    // receives null on success.
                    if (o.getData() == null) {
                        o.setData(new ArrayList<FindOriginalOrderStudentsCBBean.DataBean>());
                    }
                    if (o.getData().size() > 0) {
                        for (int i = 0; i < o.getData().size(); i++) {
                            String name = o.getData().get(i).getStudentName();
                            // Students whose name is null or empty are skipped and keep whatever
                            // pingying value their bean already had. substring(0, 1) needs the
                            // conversion to return at least one character.
                            if (name != null && !"".equals(name)) {
                                String pingying = ChineseTransferUtils.getPingYin(name);
                                o.getData().get(i).setPingying((pingying.substring(0, 1).toUpperCase()));
                            }
                        }
                        // Sorting runs only after the tagging loop has finished, so every tag is
                        // set before the list is reordered.
                        Collections.sort(o.getData(), new PingyinFindOriginalOrderStudentComparator());
                    }
                    iOrderAdminStudentAndCarList_v.showListAdapter(o.getData());
                } else {
                    iOrderAdminStudentAndCarList_v.showViewToast(o.getRmsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                iOrderAdminStudentAndCarList_v.showViewToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "findOriginalOrderStudents", input);
    }
}
