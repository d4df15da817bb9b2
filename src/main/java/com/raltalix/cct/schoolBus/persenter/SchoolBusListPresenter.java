/*
 * Pages through a student's school-bus orders and accumulates them in one list that is shown on
 * each answer. initData only stores the student id and sends nothing, so queryOrderList must be
 * called afterwards, with "1" to start over. The stored user phone is sent along with each
 * request.
 */
package com.raltalix.cct.schoolBus.persenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.ToastUtil;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBusList;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.PageSchoolOrderByStudentCBBean;
import raltalix.beans.inputbeans.hera.PageSchoolOrderByStudentInput;

import java.util.ArrayList;
import java.util.List;

public class SchoolBusListPresenter {
    private ISchoolBusList iSchoolBusList;
    private String studentId;
    /**
     * Created eagerly and never replaced, so the view always gets this same instance, which grows
     * page by page.
     */
    private List<PageSchoolOrderByStudentCBBean.PageBean.ListBean> schoolBusList = new ArrayList<>();

    public SchoolBusListPresenter(ISchoolBusList iSchoolBusList) {
        this.iSchoolBusList = iSchoolBusList;
    }

    public void initData(String studentId) {
        this.studentId = studentId;
    }

    public void queryOrderList(final String number) {
        PageSchoolOrderByStudentInput pageSchoolOrderByStudentInput = new PageSchoolOrderByStudentInput();
        pageSchoolOrderByStudentInput.setPageNumber(number);
        pageSchoolOrderByStudentInput.setPageSize("10");
        pageSchoolOrderByStudentInput.setStudentId(studentId);
        pageSchoolOrderByStudentInput.setUserPhone(CarpoolPreferences.getInstance().getUserPhone());
        pageSchoolOrderByStudentInput.setCallback(new ModulesCallback<PageSchoolOrderByStudentCBBean>(PageSchoolOrderByStudentCBBean.class) {
            @Override
            public void onSuccess(PageSchoolOrderByStudentCBBean o) {
                // A missing page is replaced with an empty page, so the append below still works
                // and the view is refreshed anyway.
                if (o.getPage() == null) {
                    PageSchoolOrderByStudentCBBean.PageBean pageBean = new PageSchoolOrderByStudentCBBean.PageBean();
                    pageBean.setList(new ArrayList<PageSchoolOrderByStudentCBBean.PageBean.ListBean>());
                    o.setPage(pageBean);
                }
                // The reset depends on the requested string, so only exactly "1" clears the list.
                // Asking for "1" and then "2" yields up to 20 rows, while "01" would append to the
                // old rows.
                if (number.equals("1")) {
                    schoolBusList.clear();
                }
                schoolBusList.addAll(o.getPage().getList());
                iSchoolBusList.showSchoolOrderList(schoolBusList);
            }

            @Override
            public void onError(int i, String s) {
                ToastUtil.showToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
                // On error the view is still refreshed with the unchanged list, so the rows it
                // already had remain.
                iSchoolBusList.showSchoolOrderList(schoolBusList);
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "pageSchoolOrderByStudent", pageSchoolOrderByStudentInput);
    }
}
