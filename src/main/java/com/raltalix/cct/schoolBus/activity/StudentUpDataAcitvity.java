/*
 * Drives a form for adding, editing or viewing a school-bus student, with the mode taken from the
 * "operateStudentType" intent extra. onCreate reads the mode, binds the views and input filters,
 * creates the StudentUpDataPresenter with this activity as its IStudentUpData view, and then runs
 * initUserType. initUserType sets the title, hands any passed student bean to the presenter and,
 * in view mode, locks the form. In new mode, an 18-character ID card triggers a presenter query;
 * showQueryStudentInfo fills the form and records the ID, and clearStudentInfo blanks the form
 * once the ID differs from it. The drop-off station is picked in SchoolStationListActivity and
 * held in stationModel, whose id and costs go to the presenter on submit along with the trimmed
 * fields; returnIntent and newStudentSucceed finish with result SCHOOLBUS_UPDATA.
 */
package com.raltalix.cct.schoolBus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.feedback.activity.ContainsEmojiEditText;
import com.raltalix.cct.schoolBus.common.SchoolBusCommon;
import com.raltalix.cct.schoolBus.common.SchoolBusEnum;
import com.raltalix.cct.schoolBus.interfaces.IStudentUpData;
import com.raltalix.cct.schoolBus.persenter.StudentUpDataPresenter;

import raltalix.beans.callbackbeans.hera.PageTripStationBySchoolIdListCBBean;
import raltalix.beans.callbackbeans.hera.ToSchoolBusIndexCBBean;
import raltalix.beans.callbackbeans.hera.schoolbus.FindStudentsByTripAdminIdCBBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener, presenter view and ID-card text watcher. The two input filters
 * are instance fields, so they already exist when onCreate calls initView.
 */
public class StudentUpDataAcitvity extends TccBaseActivity implements View.OnClickListener, IStudentUpData,TextWatcher {
    private TextView tv_title;
    private ContainsEmojiEditText edt_id_card, edt_name, edt_phone, edt_address, edt_patriarch_name, edt_patriarch_phone;
    private Button but_submit;
    private SchoolBusEnum.operateStudentType operateStudent;//对学生的操作类型

    private RadioButton rb_boy, rb_girl;
    private RadioGroup rg_sex;
    private String schoolId; // 学校id
    private String tripAdminId;//车次管理员id
    private StudentUpDataPresenter studentUpDataPresenter;
    private RelativeLayout lin_under_station;//下车站点
    private TextView tv_under_station;//下车站点名称
    private PageTripStationBySchoolIdListCBBean stationModel;//下车站点model

    private String idCard;//判断输入的身份证是否改变

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_updata);
        // The mode is read first because initView uses it to decide whether the ID-card field gets
        // its filter and watcher, and initUserType switches on it.
        operateStudent = (SchoolBusEnum.operateStudentType) getIntent().getSerializableExtra("operateStudentType");
        initView();
        // The presenter is created after initView and before initUserType, because initUserType
        // passes the intent's student bean to it straight away in edit and view modes.
        studentUpDataPresenter = new StudentUpDataPresenter(this);
        initUserType();
    }

    /**
     * 获取不同类型的学生数据进入
     * 新增
     * 编辑
     * 查看
     */
    private void initUserType() {
        tripAdminId = getIntent().getStringExtra("tripAdminId");
        schoolId = getIntent().getStringExtra("schoolId");
        // New mode only sets the title. Edit and view modes show the loading dialog, which is
        // dismissed through onCancelLoadingDialog, for example from showInitStudentInfo or
        // toastStudent.
        switch (operateStudent) {
            case NEW_STUDENT: //新增学生
                tv_title.setText("新增学生");
                break;
            case UPDATA_STUDENT: //编辑学生
                showCommmonLoading(this);
                tv_title.setText("编辑学生");
                FindStudentsByTripAdminIdCBBean.DataBean studentModel = (FindStudentsByTripAdminIdCBBean.DataBean) getIntent().getSerializableExtra("studentModel");
                studentUpDataPresenter.initStudentInfo(studentModel);
                break;
            case SHOW_STUDENT: //查看学生
                showCommmonLoading(this);
                // Edit mode casts the "studentModel" extra to a
                // FindStudentsByTripAdminIdCBBean.DataBean and view mode to a
                // ToSchoolBusIndexCBBean UserInfoBean, so the caller must pass the type that
                // matches the mode.
                ToSchoolBusIndexCBBean.RmBean.UserInfoBean model = (ToSchoolBusIndexCBBean.RmBean.UserInfoBean) getIntent().getSerializableExtra("studentModel");
                studentUpDataPresenter.initStudentInfo(model);
                tv_title.setText("我的资料");
                edt_id_card.setFocusable(false);
                edt_name.setFocusable(false);
                edt_phone.setFocusable(false);
                edt_address.setFocusable(false);
                edt_patriarch_name.setFocusable(false);
                edt_patriarch_phone.setFocusable(false);
                // Each child of the group is disabled rather than the group itself, so neither sex
                // button can be tapped.
                for (int i = 0; i < rg_sex.getChildCount(); i++) {
                    rg_sex.getChildAt(i).setEnabled(false);
                }
                but_submit.setVisibility(View.GONE);
                // initView already set a click listener on this row, which makes it clickable;
                // this call comes later, so the row stays unclickable in view mode.
                lin_under_station.setClickable(false);
                break;
        }
    }

    private void initView() {
        ((ImageView) getView(R.id.student_updata_img_return)).setOnClickListener(this);
        tv_title = (TextView) getView(R.id.student_updata_tv_title);

        edt_id_card = (ContainsEmojiEditText) getView(R.id.student_updata_edt_id_card);
        // Only new mode gets the ID-card filter and watcher; in edit and view modes
        // showInitStudentInfo makes the field unfocusable instead.
        if (operateStudent == SchoolBusEnum.operateStudentType.NEW_STUDENT) {
            edt_id_card.setFilters(new InputFilter[]{inputFilter});
            edt_id_card.addTextChangedListener(this);
        }

        edt_name = (ContainsEmojiEditText) getView(R.id.student_updata_edt_name);
        // Replaces the field's filters with a length cap (20 here, 50 for the address) followed by
        // the special-character filter.
        setEditTextInhibitInputSpeChat(edt_name, 20);

        edt_phone = (ContainsEmojiEditText) getView(R.id.student_updata_edt_phone);
        // Phone fields get only the digit filter, whose 11-character limit applies while a phone
        // field has focus.
        edt_phone.setFilters(new InputFilter[]{inputFilterPhone});

        edt_address = (ContainsEmojiEditText) getView(R.id.student_updata_edt_address);
        setEditTextInhibitInputSpeChat(edt_address, 50);

        edt_patriarch_name = (ContainsEmojiEditText) getView(R.id.student_updata_edt_patriarch_name);
        setEditTextInhibitInputSpeChat(edt_patriarch_name, 20);

        edt_patriarch_phone = (ContainsEmojiEditText) getView(R.id.student_updata_edt_patriarch_phone);
        edt_patriarch_phone.setFilters(new InputFilter[]{inputFilterPhone});

        rg_sex = (RadioGroup) getView(R.id.student_updata_rg_sex);
        rb_boy = (RadioButton) getView(R.id.student_updata_rb_boy);
        rb_girl = (RadioButton) getView(R.id.student_updata_rb_girl);

        but_submit = (Button) getView(R.id.student_updata_but_submit);
        but_submit.setOnClickListener(this);
        tv_under_station = (TextView) getView(R.id.student_updata_tv_under_station);

        lin_under_station = (RelativeLayout) getView(R.id.student_updata_lin_under_station);
        lin_under_station.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.student_updata_img_return:
                this.finish();
                break;
            case R.id.student_updata_lin_under_station: //选择下车站点
                Intent intent = new Intent(StudentUpDataAcitvity.this, SchoolStationListActivity.class);
                intent.putExtra("schoolId", schoolId);
                // Request code SCHOOLBUS_STATION is matched in onActivityResult.
                startActivityForResult(intent, SchoolBusCommon.SCHOOLBUS_STATION);
                break;
            case R.id.student_updata_but_submit: //提交数据
                showCommmonLoading(this);
                // getCheckedRadioButtonId returns -1 when nothing is checked, so sex stays "";
                // otherwise the label text of the checked button is sent.
                int checkedButtonId = rg_sex.getCheckedRadioButtonId();
                String sex = "";
                if (checkedButtonId != -1) {
                    if (checkedButtonId == R.id.student_updata_rb_boy) {
                        sex = rb_boy.getText().toString();
                    } else {
                        sex = rb_girl.getText().toString();
                    }
                }
                // An empty bean is created when no station was chosen or loaded, so the id and
                // cost getters below run on a non-null object. The station name is taken from
                // tv_under_station's text instead.
                if (stationModel == null) {
                    stationModel = new PageTripStationBySchoolIdListCBBean();
                }
                studentUpDataPresenter.submitStudentInfo(operateStudent, edt_id_card.getText().toString().trim(),
                        edt_name.getText().toString().trim(), edt_phone.getText().toString().trim(),
                        tv_under_station.getText().toString().trim(), edt_address.getText().toString().trim(),
                        edt_patriarch_name.getText().toString().trim(), edt_patriarch_phone.getText().toString().trim(),
                        sex, stationModel.getId(), tripAdminId,schoolId,stationModel.getCommonCost(),stationModel.getComfortCost());
                break;
            default:
                break;
        }
    }

    /**
     * 显示传入的学生资料
     */
    @Override
    public void showInitStudentInfo(String idCard, String name, String phone, String underStation, String address,
                                    String patriarchName, String patriarchPhone, String sex,String stationId) {
        onCancelLoadingDialog();
        edt_id_card.setText(idCard);
        // ID card and name become unfocusable in both edit and view modes, so when editing only
        // the other fields can be changed.
        edt_id_card.setFocusable(false);
        edt_name.setText(name);
        edt_name.setFocusable(false);
        edt_phone.setText(phone);
        // Puts the cursor after the last digit of the phone number.
        edt_phone.setSelection(phone.length());
        tv_under_station.setText(underStation);
        edt_address.setText(address);
        edt_patriarch_name.setText(patriarchName);
        edt_patriarch_phone.setText(patriarchPhone);
        // An existing stationModel is kept as it is; only a newly created one receives the passed
        // stationId.
        if (stationModel == null) {
            stationModel = new PageTripStationBySchoolIdListCBBean();
            stationModel.setId(stationId);
        }
        // With no sex value the method stops here, so in view mode both radio buttons stay
        // visible.
        if (CommonUtils.isEmptyOrNullString(sex))
            return;
        // Here "男" checks the boy button and any other non-empty value checks the girl button. In
        // view mode the button that is not selected is then hidden.
        if (sex.equals("男"))
            rb_boy.setChecked(true);
        else
            rb_girl.setChecked(true);
        switch (operateStudent) {
            case SHOW_STUDENT:
                if (sex.equals("男")) {
                    rb_girl.setVisibility(View.GONE);
                } else {
                    rb_boy.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    public void toastStudent(String toast) {
        onCancelLoadingDialog();
        CustonBaseToast.CustonBaseToast(this, toast, Toast.LENGTH_SHORT);
    }

    @Override
    public void returnIntent(FindStudentsByTripAdminIdCBBean.DataBean model) {
        // Reusing the launch intent returns its original extras along with the new ones; the
        // caller checks result code SCHOOLBUS_UPDATA.
        Intent intent = getIntent();
        // Sends back the mode together with the updated student bean, while newStudentSucceed
        // sends only the mode.
        intent.putExtra("updataType", operateStudent);
        intent.putExtra("studentInfo", model);//更改学生信息数据
        setResult(SchoolBusCommon.SCHOOLBUS_UPDATA, intent);
        finish();
    }

    @Override
    public void newStudentSucceed() {
        // No student bean is attached here; the caller gets only the mode under "updataType".
        Intent intent = getIntent();
        intent.putExtra("updataType", operateStudent);
        setResult(SchoolBusCommon.SCHOOLBUS_UPDATA, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any intent returned for this request counts as a
        // station choice.
        if (requestCode == SchoolBusCommon.SCHOOLBUS_STATION && data != null){
            if (stationModel == null) {
                stationModel = new PageTripStationBySchoolIdListCBBean();
            }
            stationModel = (PageTripStationBySchoolIdListCBBean) data.getSerializableExtra("stationInfo");
            // The chosen station's id, name and both costs are written into the presenter's
            // student info and are also kept in stationModel, which onClick reads on submit.
            studentUpDataPresenter.getStudentInfo().setCommonCost(stationModel.getCommonCost());
            studentUpDataPresenter.getStudentInfo().setComfortCost(stationModel.getComfortCost());
            studentUpDataPresenter.getStudentInfo().setGetOffStationId(stationModel.getId());
            studentUpDataPresenter.getStudentInfo().setGetOffStationName(stationModel.getGetOffStationName());
            tv_under_station.setText(stationModel.getGetOffStationName()); // 选取的站点名称
        }

    }

    /**
     * 关闭loading
     */
    @Override
    public void onCancelLoadingDialog() {
        dismissCommmonLoading();
    }

    /**
     * 显示返回的查询到的资料
     */
    @Override
    public void showQueryStudentInfo(String name, String phone, String underStation, String address,
                                     String patriarchName, String patriarchPhone, String sex,String stationId) {
        // The current ID-card text is recorded before the fields are filled, so clearStudentInfo
        // can later tell whether the ID card has changed since this result.
        idCard = edt_id_card.getText().toString().trim();
        edt_name.setText(name);
        edt_phone.setText(phone);
        tv_under_station.setText(underStation);
        edt_address.setText(address);
        edt_patriarch_name.setText(patriarchName);
        edt_patriarch_phone.setText(patriarchPhone);
        if (CommonUtils.isEmptyOrNullString(sex))
            return;
        // The query result codes sex as "0" for the boy button; any other non-empty value checks
        // the girl button.
        if (sex.equals("0"))
            rb_boy.setChecked(true);
        else
            rb_girl.setChecked(true);
        if (stationModel == null) {
            stationModel = new PageTripStationBySchoolIdListCBBean();
        }
        stationModel.setId(stationId);
    }

    @Override
    public void clearStudentInfo() {
        // Fields are blanked only after a query result has set idCard and the ID-card text now
        // differs from it; the sex selection is left as it is. Because idCard is then "" rather
        // than null, later calls compare the text against the empty string.
        if (idCard != null && !idCard.equals(edt_id_card.getText().toString().trim())) {
            edt_name.setText("");
            edt_phone.setText("");
            tv_under_station.setText("");
            edt_address.setText("");
            edt_patriarch_name.setText("");
            edt_patriarch_phone.setText("");
            if (stationModel != null)
                stationModel.setId("");
            idCard = "";
        }

    }

    /**
     * 设置长度限制并禁止输入特殊字符和表情
     */

    public void setEditTextInhibitInputSpeChat(EditText editText, int len) {
        // The pattern is compiled on every call. If any character of the inserted text matches,
        // returning "" drops the whole insertion; returning null keeps it unchanged. For example,
        // pasting "ab!" keeps none of the three characters.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Matches the listed ASCII and full-width punctuation, code points in the two
                // surrogate-pair ranges, and U+2600 to U+27FF.
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find())
                    return "";
                else
                    return null;
            }
        };
        // The length filter comes first in the array, so Android applies it before the character
        // filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len), filter});
    }

    /**
     * Reads edt_phone and edt_patriarch_phone only when it runs, which is after initView has
     * assigned them.
     */
    InputFilter inputFilterPhone = new InputFilter() {
        Pattern pattern = Pattern.compile("[^0-9]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (edt_phone.isFocused() || edt_patriarch_phone.isFocused()) {
                // While a phone field has focus, an insertion starting at index 11 or later is
                // refused, so typing stops at 11 characters. When neither field is focused, as
                // during a programmatic setText, only the digit check applies.
                if (dstart >= 11)
                    return "";
            }
            // Any non-digit in the insertion rejects all of it and shows a toast; for example,
            // inserting "1a" at once keeps neither character.
            Matcher matcher = pattern.matcher(source);
            if (!matcher.find())
                return null;
            else {
                Toast.makeText(StudentUpDataAcitvity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                return "";
            }
        }
    };

    InputFilter inputFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[^0-9]");
        Pattern patterns = Pattern.compile("[^a-zA-Z0-9]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            boolean cut = false;
            if (edt_id_card.isFocused()) {
                if (dstart >= 18)
                    return "";
                // keep is the room left after the selected range from dstart to dend is replaced.
                // With 16 characters, no selection and "12345" pasted, keep = 18 - 16 = 2, so only
                // "12" goes in.
                int keep = 18 - (dest.length() - (dend - dstart));
                if (keep <= 0)
                    return "";
                if (end - start > keep) {
                    source = source.subSequence(start, start + keep);
                    // start and end are reset because the shortened source is a new sequence
                    // starting at index 0. cut then makes the method return this shortened text
                    // instead of null.
                    start = 0;
                    end = keep;
                    cut = true;
                }

            } else if (edt_phone.isFocused() || edt_patriarch_phone.isFocused()) {
                if (dstart >= 11)
                    return "";
            }

            boolean invalid;
            // Characters landing at positions 0 to 16 must be digits; from position 17 on, any
            // ASCII letter or digit is accepted.
            if (dstart <= 16) {//身份证前17位是数字，最后一位可能是X
                // digits counts the inserted characters that land at index 16 or below. At dstart
                // 15, inserting "12X" gives digits = min(3, 2) = 2, so "12" must be digits and "X"
                // only alphanumeric, and the insertion is accepted.
                int digits = Math.min(end - start, 17 - dstart);
                invalid = pattern.matcher(source.subSequence(start, start + digits)).find()
                        || patterns.matcher(source.subSequence(start + digits, end)).find();
            } else {
                invalid = patterns.matcher(source.subSequence(start, end)).find();
            }
            // null keeps the insertion as typed, and shortened text replaces it when it was cut;
            // on rejection the whole insertion is dropped.
            if (!invalid)
                return cut ? source : null;
            else {
                Toast.makeText(StudentUpDataAcitvity.this, "请输入合法身份证", Toast.LENGTH_SHORT).show();
                return "";
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A query goes out whenever an edit leaves exactly 18 characters, so changing one
        // character of a full ID sends it again; shorter input sends nothing.
        if (s.length() == 18 && operateStudent == SchoolBusEnum.operateStudentType.NEW_STUDENT)
            studentUpDataPresenter.queryStudentInfo(edt_id_card.getText().toString().trim(), tripAdminId);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
