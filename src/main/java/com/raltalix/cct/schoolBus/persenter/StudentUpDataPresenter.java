/*
 * Backs the add/edit student screen: it validates the form fields, then sends an addStudent or
 * editStudent request through the "Hera" scheduler, and it fetches existing student details to
 * pre-fill the view. The edit path depends on state set by initStudentInfo(DataBean): the student
 * it stores in studentInfo and the identity it caches from the findStudentById reply. That lookup
 * must therefore have succeeded before submitStudentInfo runs with UPDATA_STUDENT. All results
 * come back asynchronously through ModulesCallback and are reported to IStudentUpData.
 */
package com.raltalix.cct.schoolBus.persenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.schoolBus.common.SchoolBusEnum;
import com.raltalix.cct.schoolBus.interfaces.IStudentUpData;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.AddStudentCBBean;
import raltalix.beans.callbackbeans.hera.EditStudentCBBean;
import raltalix.beans.callbackbeans.hera.FindStudentByIdCBBean;
import raltalix.beans.callbackbeans.hera.ToSchoolBusIndexCBBean;
import raltalix.beans.callbackbeans.hera.schoolbus.FindStudentByIdentityCBBean;
import raltalix.beans.callbackbeans.hera.schoolbus.FindStudentsByTripAdminIdCBBean;
import raltalix.beans.inputbeans.hera.AddStudentInput;
import raltalix.beans.inputbeans.hera.EditStudentInput;
import raltalix.beans.inputbeans.hera.FindStudentByIdInput;
import raltalix.beans.inputbeans.hera.schoolbus.FindStudentByIdentityInput;

/**
 * @描述：添加、修改学生
 */

public class StudentUpDataPresenter {

	private IStudentUpData iStudentUpData;
	/**
	 * Student being edited; set by the DataBean overload of initStudentInfo or by setStudentInfo,
	 * and read by the edit path for the student id and the two costs.
	 */
	private FindStudentsByTripAdminIdCBBean.DataBean studentInfo;
	/**
	 * Identity number from the last successful lookup in the DataBean overload; the edit request
	 * sends this value, not the identity argument of submitStudentInfo.
	 */
	private String iDentity;

	public StudentUpDataPresenter(IStudentUpData iStudentUpData) {
		this.iStudentUpData = iStudentUpData;
	}

	public void initStudentInfo(FindStudentsByTripAdminIdCBBean.DataBean dataBean){
		if (dataBean == null){
			return;
		}
		// Stored before the id check, so a bean without an id still becomes the current student
		// but triggers no lookup.
		studentInfo = dataBean;
		if (CommonUtils.isEmptyOrNullString(dataBean.getId())){
			return;
		}
		FindStudentByIdInput findStudentByIdInput = new FindStudentByIdInput();
		findStudentByIdInput.setStudentId(dataBean.getId());
		findStudentByIdInput.setCallback(new ModulesCallback<FindStudentByIdCBBean>(FindStudentByIdCBBean.class) {

			@Override
			public void onSuccess(FindStudentByIdCBBean findStudentByIdCBBean) {
				if (findStudentByIdCBBean.getRc() == 0){
					iDentity = findStudentByIdCBBean.getData().getIdentity();
					// Sex 0 becomes "男"; any other value becomes "女".
					String sex = findStudentByIdCBBean.getData().getSex() == 0 ? "男" : "女";
					iStudentUpData.showInitStudentInfo(findStudentByIdCBBean.getData().getIdentity(), findStudentByIdCBBean.getData().getRealName(), findStudentByIdCBBean.getData().getUserPhone(),
							findStudentByIdCBBean.getData().getGetOffStationName(), findStudentByIdCBBean.getData().getAddr(), findStudentByIdCBBean.getData().getParentRealName(),
							findStudentByIdCBBean.getData().getParentUserPhone(), sex, findStudentByIdCBBean.getData().getGetOffStationId());
				}else {
					iStudentUpData.toastStudent(findStudentByIdCBBean.getRmsg());
				}
				// Dismissed for both success and failure codes.
				iStudentUpData.onCancelLoadingDialog();
			}

			@Override
			public void onError(int i, String s) {
				iStudentUpData.toastStudent(TccApplication.getInstance().getResources().getString(R.string.timed_out));
				iStudentUpData.onCancelLoadingDialog();
			}
		});
		TccApplication.getInstance().Scheduler("Hera", "findStudentById", findStudentByIdInput);
	}

	/**
	 * Unlike the overload above, this one stores neither studentInfo nor iDentity, so it only
	 * fills the view, and it passes the optional text fields through getStringIsNull.
	 */
	public void initStudentInfo(ToSchoolBusIndexCBBean.RmBean.UserInfoBean userInfoBean){
		if (userInfoBean == null){
			return;
		}
		if (CommonUtils.isEmptyOrNullString(userInfoBean.getId())){
			return;
		}
		FindStudentByIdInput findStudentByIdInput = new FindStudentByIdInput();
		findStudentByIdInput.setStudentId(userInfoBean.getId());
		findStudentByIdInput.setCallback(new ModulesCallback<FindStudentByIdCBBean>(FindStudentByIdCBBean.class) {

			@Override
			public void onSuccess(FindStudentByIdCBBean findStudentByIdCBBean) {
				if (findStudentByIdCBBean.getRc() == 0){

					String sex = findStudentByIdCBBean.getData().getSex() == 0 ? "男" : "女";
					iStudentUpData.showInitStudentInfo(findStudentByIdCBBean.getData().getIdentity(), findStudentByIdCBBean.getData().getRealName(),
							getStringIsNull(findStudentByIdCBBean.getData().getUserPhone()), getStringIsNull(findStudentByIdCBBean.getData().getGetOffStationName()),
							getStringIsNull(findStudentByIdCBBean.getData().getAddr()), getStringIsNull(findStudentByIdCBBean.getData().getParentRealName()),
							getStringIsNull(findStudentByIdCBBean.getData().getParentUserPhone()), sex, findStudentByIdCBBean.getData().getGetOffStationId());
				}else {
					iStudentUpData.toastStudent(findStudentByIdCBBean.getRmsg());
				}
				iStudentUpData.onCancelLoadingDialog();
			}

			@Override
			public void onError(int i, String s) {
				iStudentUpData.toastStudent(TccApplication.getInstance().getResources().getString(R.string.timed_out));
				iStudentUpData.onCancelLoadingDialog();
			}
		});
		TccApplication.getInstance().Scheduler("Hera", "findStudentById", findStudentByIdInput);
	}

	public void submitStudentInfo(final SchoolBusEnum.operateStudentType operateStudentType, final String identity, String realName, String phone, String lowerStation,
								  String adress, String parentName, String parentPhone, String sex, String lowerStationId, String tripAdminId, String schoolId, double commonCost, double comfortCost){
		// Identity checks apply only when adding: the value must be non-empty and exactly 18
		// characters, with the too-long case reported before the too-short one.
		switch (operateStudentType){
			case NEW_STUDENT:
				if (CommonUtils.isEmptyOrNullString(identity)){
					iStudentUpData.toastStudent("身份证信息还未填入，无法保存");
					return;
				}
				if (identity.length() > 18){
					iStudentUpData.toastStudent("身份证不能大于18位");
					return;
				}
				if (identity.length() < 18){
					iStudentUpData.toastStudent("身份证号少于18位，无法保存");
					return;
				}

				break;
			case UPDATA_STUDENT:

				break;
		}

		// Shared checks run in this order and stop at the first failure with a toast: name, sex,
		// station, then the sex label.
		if (CommonUtils.isEmptyOrNullString(realName)){
			iStudentUpData.toastStudent("学生姓名还未填入，无法保存");
			return;
		}
		if (CommonUtils.isEmptyOrNullString(sex)){
			iStudentUpData.toastStudent("学生性别未选择，无法保存");
			return;
		}
		// The station text is also rejected when it still holds the "未选择" placeholder.
		if (CommonUtils.isEmptyOrNullString(lowerStation) || lowerStation.equals("未选择")){
			iStudentUpData.toastStudent("下车点还未选择，无法保存");
			return;
		}

		// Only the two labels produced by initStudentInfo are accepted; both branches below map
		// "男" to "0" and the other label to "1".
		if (sex.equals("男") || sex.equals("女")){

		}else {
			iStudentUpData.toastStudent("学生性别选择失败，请再次选择");
			return;
		}

		switch (operateStudentType){
			case NEW_STUDENT:
				// 添加
				if (CommonUtils.isEmptyOrNullString(lowerStationId)){
					iStudentUpData.toastStudent("站点选择失败，请重选");
					return;
				}
				AddStudentInput addStudentInput = new AddStudentInput();
				addStudentInput.setIdentity(identity);
				addStudentInput.setRealName(realName);
				if (sex.equals("男")){
					addStudentInput.setSex("0");
				}else {
					addStudentInput.setSex("1");
				}
				addStudentInput.setUserPhone(phone);
				addStudentInput.setGetOffStationId(lowerStationId);
				addStudentInput.setAddr(adress);
				addStudentInput.setTripAdminId(tripAdminId);
				addStudentInput.setParentRalName(parentName);
				addStudentInput.setParentUserPhone(parentPhone);
				addStudentInput.setSchoolId(schoolId);
				addStudentInput.setCallback(new ModulesCallback<AddStudentCBBean>(AddStudentCBBean.class) {

					@Override
					public void onSuccess(AddStudentCBBean addStudentCBBean) {
						if (addStudentCBBean.getRc() == 0){
							iStudentUpData.toastStudent("保存成功");
							// Success on add only notifies the view; no student bean is passed
							// back.
							iStudentUpData.newStudentSucceed();
						}else {
							iStudentUpData.toastStudent(addStudentCBBean.getRmsg());
						}
					}

					@Override
					public void onError(int i, String s) {
						iStudentUpData.toastStudent(TccApplication.getInstance().getResources().getString(R.string.timed_out));
					}
				});
				TccApplication.getInstance().Scheduler("Hera", "addStudent", addStudentInput);

				break;
			case UPDATA_STUDENT:
				EditStudentInput editStudentInput = new EditStudentInput();
				// studentInfo must be non-null here; the identity is the cached one, not the form
				// field.
				editStudentInput.setIdentity(iDentity);
				editStudentInput.setRealName(realName);
				editStudentInput.setStudentId(studentInfo.getId());
				editStudentInput.setUserPhone(phone);
				if (sex.equals("男")){
					editStudentInput.setSex("0");
				}else {
					editStudentInput.setSex("1");
				}
				editStudentInput.setAddr(adress);
				editStudentInput.setGetOffStationId(lowerStationId);
				editStudentInput.setTripAdminId(tripAdminId);
				editStudentInput.setParentUserPhone(parentPhone);
				editStudentInput.setParentRealName(parentName);
				editStudentInput.setSchoolId(schoolId);
				editStudentInput.setCallback(new ModulesCallback<EditStudentCBBean>(EditStudentCBBean.class) {

					@Override
					public void onSuccess(EditStudentCBBean editStudentCBBean) {
						if (editStudentCBBean.getRc() == 0){
							// Builds a fresh bean with only the id, address, station name and id,
							// plus costs copied from the cached studentInfo, and returns it
							// through the view; other fields such as the name stay unset.
							FindStudentsByTripAdminIdCBBean.DataBean studentInfo2 = new FindStudentsByTripAdminIdCBBean.DataBean();
							studentInfo2.setId(studentInfo.getId());
							studentInfo2.setAddr(adress);
							studentInfo2.setGetOffStationName(lowerStation);
							studentInfo2.setCommonCost(studentInfo.getCommonCost());
							studentInfo2.setComfortCost(studentInfo.getComfortCost());
							studentInfo2.setGetOffStationId(lowerStationId);
							studentInfo2.setGetOffStationName(lowerStation);
							iStudentUpData.returnIntent(studentInfo2);
							iStudentUpData.toastStudent("操作成功");
						}else {
							iStudentUpData.toastStudent(editStudentCBBean.getRmsg());
						}
					}

					@Override
					public void onError(int i, String s) {
						iStudentUpData.toastStudent(TccApplication.getInstance().getResources().getString(R.string.timed_out));
					}
				});
				TccApplication.getInstance().Scheduler("Hera", "editStudent", editStudentInput);

				break;
		}
	}

	/**
	 * Turns null or empty text into a single space, so the view never receives null for these
	 * optional fields.
	 */
	private String getStringIsNull(String string){
		if (CommonUtils.isEmptyOrNullString(string)){
			return " ";
		}else {
			return string;
		}
	}

	/**
	 * Creates an empty bean on first access so callers never get null; that bean then becomes the
	 * cached student.
	 */
	public FindStudentsByTripAdminIdCBBean.DataBean getStudentInfo() {
		if (studentInfo == null){
			studentInfo = new FindStudentsByTripAdminIdCBBean.DataBean();
		}
		return studentInfo;
	}

	public void setStudentInfo(FindStudentsByTripAdminIdCBBean.DataBean studentInfo) {
		this.studentInfo = studentInfo;
	}

	/**
	 * Looks up a student by identity number within one trip admin, for filling in the form.
	 */
	public void queryStudentInfo(String iDentity, String tripAdminId) {
		FindStudentByIdentityInput findStudentByIdentityInput = new FindStudentByIdentityInput();
		findStudentByIdentityInput.setIdentity(iDentity);
		findStudentByIdentityInput.setTripAdminId(tripAdminId);
		findStudentByIdentityInput.setCallback(new ModulesCallback<FindStudentByIdentityCBBean>(FindStudentByIdentityCBBean.class) {

			@Override
			public void onSuccess(FindStudentByIdentityCBBean findStudentByIdentityCBBean) {
				// The view hears back only when the code is 0 and data is present. Sex is sent as
				// raw number text (0 gives "0") rather than the label that initStudentInfo uses.
				if (findStudentByIdentityCBBean.getRc() == 0){
					if (findStudentByIdentityCBBean.getData() != null){
						iStudentUpData.showQueryStudentInfo(findStudentByIdentityCBBean.getData().getRealName(), findStudentByIdentityCBBean.getData().getUserPhone(),
								findStudentByIdentityCBBean.getData().getGetOffStationName(), findStudentByIdentityCBBean.getData().getAddr(), findStudentByIdentityCBBean.getData().getParentRealName(),
								findStudentByIdentityCBBean.getData().getParentUserPhone(), findStudentByIdentityCBBean.getData().getSex() + "", findStudentByIdentityCBBean.getData().getGetOffStationId());
					}
				}
			}

			@Override
			public void onError(int i, String s) {
				iStudentUpData.toastStudent(TccApplication.getInstance().getResources().getString(R.string.timed_out));
			}
		});
		TccApplication.getInstance().Scheduler("Hera", "findStudentByIdentity", findStudentByIdentityInput);
	}
}
