/*
 * Loads the students of one trip admin through the application's "Hera" scheduler, caches them in
 * studentModelList and pushes them to the IStudentList view. Deleting, name searching and the
 * balance refresh from IntercomManger all work on that one cached list, changing its entries in
 * place and re-sending the whole list. Visibility is a per-bean show flag rather than a filtered
 * copy, so a search never loses entries. Nothing but the refresh listener runs before initData has
 * had a successful reply.
 */
package com.raltalix.cct.schoolBus.persenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.main.utils.IntercomManger;
import com.raltalix.cct.schoolBus.interfaces.IStudentList;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.DeleteStudentCBBean;
import raltalix.beans.callbackbeans.hera.schoolbus.FindStudentsByTripAdminIdCBBean;
import raltalix.beans.inputbeans.hera.DeleteStudentInput;
import raltalix.beans.inputbeans.hera.schoolbus.FindStudentsByTripAdminIdInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudentListPresenter {

	/**
	 * View that receives every list, toast and dialog update; set once in the constructor.
	 */
	private IStudentList iStudentList;
	/**
	 * Twenty-six single-letter labels A to Z, exposed only through the getter and setter below.
	 */
	private String[] indexStr = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private HashMap<String, Integer> selector = new HashMap<String, Integer>();
	/**
	 * Last successfully loaded list; null until initData gets a reply with rc 0. Its entries are
	 * changed in place (show flag, balance), and the same list reference is handed to the view
	 * each time.
	 */
	private List<FindStudentsByTripAdminIdCBBean.DataBean> studentModelList;

	public StudentListPresenter(IStudentList iStudentList) {
		this.iStudentList = iStudentList;
		// Registering in the constructor means balance refreshes can arrive before any list has
		// loaded; the listener ignores them until studentModelList is set.
		initRefreshListener();
	}

	private void initRefreshListener() {
		// Registers on the shared IntercomManger instance; of the overridden callbacks only
		// refreshSchoolBusInfo does any work.
		IntercomManger.getIntances().setCharterBusIntentListener(new IntercomManger.IIntercomManger() {
			@Override
			public void toggleMain(String type) {

			}

			@Override
			public void toggleOrderMian(String type) {

			}

			@Override
			public void toggleCharteredBus(String info) {

			}

			@Override
			public void refreshCharteBusList() {

			}

			@Override
			public void refreshTaxiOrderList() {

			}

			@Override
			public void refreshRegularBusOrderList() {

			}

			@Override
			public void refreshSchoolBusOrderList() {

			}

			@Override
			public void refreshSchoolBusInfo(String studentId, double balance) {
				if (studentModelList != null) {
					// Every entry with a matching id gets the new balance, since the loop has no
					// break, and then the whole list is re-sent rather than a single row.
					for (int i = 0; i < studentModelList.size(); i++) {
						if (studentModelList.get(i).getId().equals(studentId)) {
							studentModelList.get(i).setBalance(balance);
						}
					}
					iStudentList.showStudentList((ArrayList<FindStudentsByTripAdminIdCBBean.DataBean>) studentModelList);
				}
			}
		});
	}

	public void initData(String tripAdminId) {
		// 初始化详情
		FindStudentsByTripAdminIdInput findStudentsByTripAdminIdInput = new FindStudentsByTripAdminIdInput();
		findStudentsByTripAdminIdInput.setKeyword("");
		findStudentsByTripAdminIdInput.setTripAdminId(tripAdminId);
		findStudentsByTripAdminIdInput.setCallback(new ModulesCallback<FindStudentsByTripAdminIdCBBean>(FindStudentsByTripAdminIdCBBean.class) {

			@Override
			public void onSuccess(FindStudentsByTripAdminIdCBBean findStudentsByTripAdminIdCBBean) {
				// rc 0 marks success; any other code shows the server's rmsg and leaves the cached
				// list as it was.
				if (findStudentsByTripAdminIdCBBean.getRc() == 0) {
					if (findStudentsByTripAdminIdCBBean.getData() != null && findStudentsByTripAdminIdCBBean.getData().size() > 0) {
						for (int i = 0; i < findStudentsByTripAdminIdCBBean.getData().size(); i++) {
							// Entries without an id are dropped and i steps back so the next item
							// is not skipped: with [a, "", b], removing index 1 moves b to index
							// 1, and i-- then i++ lands on it.
							if (CommonUtils.isEmptyOrNullString(findStudentsByTripAdminIdCBBean.getData().get(i).getId())) {
								findStudentsByTripAdminIdCBBean.getData().remove(i);
								i--;
							} else {
								findStudentsByTripAdminIdCBBean.getData().get(i).setShow(true);
							}
						}
					}
					// Stored even when the data is null or empty, so a later search sees nothing
					// to filter and returns.
					studentModelList = findStudentsByTripAdminIdCBBean.getData();
					iStudentList.showStudentList((ArrayList<FindStudentsByTripAdminIdCBBean.DataBean>) studentModelList);
				} else {
					iStudentList.showStudentListToast(findStudentsByTripAdminIdCBBean.getRmsg());
				}
				// Dismissed after both success and failure codes; onError below only shows the
				// timeout toast.
				iStudentList.onCancelLoadingDialog();
			}

			@Override
			public void onError(int i, String s) {
				iStudentList.showStudentListToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
			}
		});
		// Sends the request asynchronously; the reply arrives later through the callback, so
		// studentModelList is not yet updated when this method returns.
		TccApplication.getInstance().Scheduler("Hera", "findStudentsByTripAdminId", findStudentsByTripAdminIdInput);
	}

	// 删除学生
	public void onDeleteStudentListData(final FindStudentsByTripAdminIdCBBean.DataBean studentModel, final int position, String tripAdminId) {
		DeleteStudentInput deleteStudentInput = new DeleteStudentInput();
		deleteStudentInput.setStudentId(studentModel.getId());
		deleteStudentInput.setTripAdminId(tripAdminId);
		deleteStudentInput.setCallback(new ModulesCallback<DeleteStudentCBBean>(DeleteStudentCBBean.class) {

			@Override
			public void onSuccess(DeleteStudentCBBean deleteStudentCBBean) {
				if (deleteStudentCBBean.getRc() == 0) {
					iStudentList.showStudentListToast("删除成功");
					// Removes only the first cached entry whose id matches; the view is told the
					// caller's position separately through onDeleteStudentSucceed.
					for (int i = 0; i < studentModelList.size(); i++) {
						if (studentModelList.get(i).getId().equals(studentModel.getId())) {
							studentModelList.remove(i);
							break;
						}
					}
					iStudentList.onDeleteStudentSucceed(position);
				} else {
					iStudentList.showStudentListToast(deleteStudentCBBean.getRmsg());
				}
			}

			@Override
			public void onError(int i, String s) {
				iStudentList.showStudentListToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
			}
		});
		TccApplication.getInstance().Scheduler("Hera", "deleteStudent", deleteStudentInput);
	}

	public String[] getIndexStr() {
		return indexStr;
	}

	public void setIndexStr(String[] indexStr) {
		this.indexStr = indexStr;
	}

	public HashMap<String, Integer> getSelector() {
		return selector;
	}

	public void setSelector(HashMap<String, Integer> selector) {
		this.selector = selector;
	}

	public void searchName(String string) {
		if (studentModelList != null && studentModelList.size() > 0){
			for (FindStudentsByTripAdminIdCBBean.DataBean bean : studentModelList){
				// String.contains is a case-sensitive substring test: searching "Li" shows "Li
				// Ming" but hides "li ming".
				if (bean.getRealName().contains(string)){
					bean.setShow(true);
				}else {
					bean.setShow(false);
				}
			}
			iStudentList.showStudentList((ArrayList<FindStudentsByTripAdminIdCBBean.DataBean>) studentModelList);
		}
	}

	/**
	 * Clears the name filter by marking every cached student visible again.
	 */
	public void searchNameKeyNull() {
		if (studentModelList != null && studentModelList.size() > 0) {
			for (FindStudentsByTripAdminIdCBBean.DataBean bean : studentModelList) {
				bean.setShow(true);
			}
			iStudentList.showStudentList((ArrayList<FindStudentsByTripAdminIdCBBean.DataBean>) studentModelList);
		}
	}
}
