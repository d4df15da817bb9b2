/*
 * Loads the students of one school-bus order through the application's Hera scheduler and gives
 * them to an ISchoolBusOrderStudentInfo view as two lists. initData stores the order id and use
 * type in fields. queryOrderList reads those fields back, so they must be set before a query runs.
 * On success, the unbound students and each bus's students get an uppercase first pinyin letter
 * and are sorted. Allocated students are then stamped with the order status and the numeric use
 * type. Failures and errors reach the user as toasts.
 */
package com.raltalix.cct.schoolBus.persenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.ChineseTransferUtils;
import com.raltalix.cct.base.utils.PinyinOrderCarStudentComparator;
import com.raltalix.cct.base.utils.PinyinOrderStudentNotBindComparator;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBusOrderStudentInfo;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.ListStudentDetailByOsoIdCBBean;
import raltalix.beans.inputbeans.hera.ListStudentDetailByOsoIdInput;

import java.util.Collections;

public class SchoolBusOrderStudentInfoPresenter {

    private ISchoolBusOrderStudentInfo iSchoolBusOrderStudentInfo;
    private String orderId;
    private String useType;

    public SchoolBusOrderStudentInfoPresenter(ISchoolBusOrderStudentInfo iSchoolBusOrderStudentInfo) {
        this.iSchoolBusOrderStudentInfo = iSchoolBusOrderStudentInfo;
    }

    /**
     * Records the order id and use type that queryOrderList sends, then starts the query at once.
     */
    public void initData(String orderId,String useType,final int orderStatus) {
        this.orderId = orderId;
        this.useType = useType;
        queryOrderList();
    }

    /**
     * Builds the request from the stored fields and attaches the callback. The callback changes
     * the response beans in place before passing their lists to the view.
     */
    public void queryOrderList() {
        ListStudentDetailByOsoIdInput input = new ListStudentDetailByOsoIdInput();
        input.setOrderSchoolOriginalId(orderId);
        input.setUseType(useType);
        input.setCallback(new ModulesCallback<ListStudentDetailByOsoIdCBBean>(ListStudentDetailByOsoIdCBBean.class) {

            @Override
            public void onSuccess(ListStudentDetailByOsoIdCBBean listStudentByOsoIdCBBean) {
                // Any non-zero rc counts as failure. The server's rmsg is shown, the loading
                // dialog is dismissed, and neither list reaches the view.
                if (listStudentByOsoIdCBBean.getRc() !=0) {
                    iSchoolBusOrderStudentInfo.showStudentInfoToast(listStudentByOsoIdCBBean.getRmsg());
                    iSchoolBusOrderStudentInfo.onCancelLoadingDialog();
                    return;
                }

                // Tag each allocated student with the first pinyin letter of the name and sort per bus
                if ((listStudentByOsoIdCBBean.getRl()!=null)&&(listStudentByOsoIdCBBean.getRl().size()>0)){
                    for (int index = 0; index < listStudentByOsoIdCBBean.getRl().size(); index++) {

                        for (int j = 0; j < listStudentByOsoIdCBBean.getRl().get(index).getStudents().size(); j++) {
                            String name = listStudentByOsoIdCBBean.getRl().get(index).getStudents().get(j).getStudentName();
                            // Null or empty names are skipped, so those students get no letter
                            // here. For a name whose pinyin begins with "li", substring(0, 1)
                            // gives "l", which toUpperCase turns into "L".
                            if (name != null && !"".equals(name)) {
                                String pinyin = ChineseTransferUtils.getPingYin(name);
                                listStudentByOsoIdCBBean.getRl().get(index).getStudents().get(j).setPingying(pinyin.substring(0, 1).toUpperCase());
                            }
                        }
                        // Each bus's list is sorted on its own, so the order holds within a bus
                        // but not across buses.
                        Collections.sort(listStudentByOsoIdCBBean.getRl().get(index).getStudents(), new PinyinOrderCarStudentComparator());
                    }
                }


                if ((listStudentByOsoIdCBBean.getNotBindStudents()!=null)&&(listStudentByOsoIdCBBean.getNotBindStudents().size()>0)){
                    for (int i = 0; i < listStudentByOsoIdCBBean.getNotBindStudents().size(); i++) {
                        String name=listStudentByOsoIdCBBean.getNotBindStudents().get(i).getStudentName();
                        if (name != null && !"".equals(name)) {
                            String pinyin = ChineseTransferUtils.getPingYin(name);
                            listStudentByOsoIdCBBean.getNotBindStudents().get(i).setPingying(pinyin.substring(0, 1).toUpperCase());
                        }
                    }

                    // Unbound students are sorted with their own comparator, separate from the one
                    // used for students on a bus.
                    Collections.sort(listStudentByOsoIdCBBean.getNotBindStudents(), new PinyinOrderStudentNotBindComparator());
                }

                // Unbound students take over the order status for statuses 5, 8 and 9
                int status = listStudentByOsoIdCBBean.getRm().getOrderStatus();
                // Any order status other than 5, 8 or 9 leaves each unbound student's own status
                // unchanged.
                if (listStudentByOsoIdCBBean.getNotBindStudents() != null) {
                    switch (status){
                        case 5:
                            for (int i=0;i<listStudentByOsoIdCBBean.getNotBindStudents().size();i++){
                                listStudentByOsoIdCBBean.getNotBindStudents().get(i).setStatus(5);
                            }
                            break;
                        case 8:
                            for (int i=0;i<listStudentByOsoIdCBBean.getNotBindStudents().size();i++){
                                listStudentByOsoIdCBBean.getNotBindStudents().get(i).setStatus(8);
                            }
                            break;
                        case 9:
                            for (int i=0;i<listStudentByOsoIdCBBean.getNotBindStudents().size();i++){
                                listStudentByOsoIdCBBean.getNotBindStudents().get(i).setStatus(9);
                            }
                            break;
                    }
                }

                // The unbound list goes to the view before allocated students are processed, even
                // when it is null or empty.
                iSchoolBusOrderStudentInfo.showStudentList(listStudentByOsoIdCBBean.getNotBindStudents());

                // With no allocated list, the method returns after showing the unbound students,
                // and showAllocatedStudentList is not called.
                if (listStudentByOsoIdCBBean.getRl()==null){
                    return;
                }
                for (int i=0;i<listStudentByOsoIdCBBean.getRl().size();i++){
                    for (int j=0;j<listStudentByOsoIdCBBean.getRl().get(i).getStudents().size();j++){
                        listStudentByOsoIdCBBean.getRl().get(i).getStudents().get(j).setOrderStatus(listStudentByOsoIdCBBean.getRm().getOrderStatus());
                        // Integer.valueOf parses the useType string stored by initData. A
                        // non-numeric value throws NumberFormatException inside this callback.
                        listStudentByOsoIdCBBean.getRl().get(i).getStudents().get(j).setUseType(Integer.valueOf(useType));
                    }
                }

                iSchoolBusOrderStudentInfo.showAllocatedStudentList(listStudentByOsoIdCBBean.getRl());


            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Whatever errorCode or message arrives, the user sees only the fixed timed_out
                // text.
                iSchoolBusOrderStudentInfo.showStudentInfoToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        // Results come back only through the callback set above, so it must be attached before
        // this dispatch.
        TccApplication.getInstance().Scheduler("Hera", "listStudentDetailByOsoId", input);
    }


}
