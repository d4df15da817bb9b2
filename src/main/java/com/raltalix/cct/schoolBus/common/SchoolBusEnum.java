/*
 * Groups the school bus enums: user roles, the mode a student page opens in, student selection
 * state and refund status, the last pairing each state with a numeric index and a display label.
 */
package com.raltalix.cct.schoolBus.common;

/**
 * 校巴枚举
 */

public class SchoolBusEnum {

    /**
     * 校巴用户角色枚举
     */
    public enum schooloBusUserType {
        USER,                   // 普通用户
        STUDENT,                // 学生
        ADMINISTRATOR,          // 管理员
        PATRIARCH               // 家长
    }

    /**
     * 新建、更新或显示学生枚举
     */
    public enum operateStudentType {
        NEW_STUDENT,            // 新学生
        UPDATA_STUDENT,         // 更新学生
        SHOW_STUDENT            // 显示学生
    }


    /**
     * 点击学生,勾选学生,更新学生页面枚举
     */
    public enum studentRidingType {
        SELECT_STUDENT,         // 选择学生
        UPDATA_STUDENT          // 更新学生
    }

    /**
     * 是否勾选学生枚举
     */
    public enum isSelectStudent {
        STUDENT_SELECTED, //勾选
        STUDENT_UNSELECTED//未勾选
    }

    /**
     * 退款状态枚举
     */
    public enum refundStatus {
        NOT_APPLY(0, "未申请"),
        APPLYING(1, "申请中"),
        REFUSED_TO_A_REFUND(2, "拒绝退款"),
        REFUND_SUCCESS(3, "退款成功");

        private int index;
        private String value;

        refundStatus(int index, String value) {
            this.index = index;
            this.value = value;
        }

        public int getIndex() {

            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getValue() {

            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Returns the label of the first constant whose index equals this constant's index, or
         * null if none match; with the indices 0 to 3 unchanged, APPLYING yields its own label
         * 申请中, but if setIndex gave two constants the same index the earlier constant's label
         * wins.
         */
        public String getValueString() {
            for (refundStatus f : refundStatus.values()) {
                if (f.getIndex() == index)
                    return f.value;
            }

            return null;
        }
    }

}
