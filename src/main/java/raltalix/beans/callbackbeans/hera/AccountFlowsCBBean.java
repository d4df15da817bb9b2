/*
 * Holds one page of account flows. The outer bean wraps a PageBean with a last-page flag and a
 * list of ListBean rows, each an operation time, an int operation flag, a consumed balance and a
 * description. The getters return the stored references unchanged, so a returned list is the
 * bean's own.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.paymentPageUserConsume (the page of account flows).
 */
public class AccountFlowsCBBean extends CallbackBeanBase {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean implements Serializable {
        private boolean isLastPage;
        private List<PageBean.ListBean> list;

        public boolean isLastPage() {
            return isLastPage;
        }

        public List<PageBean.ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String operateTime;
            private int operateFlag;
            /**
             * The balance is text, so it must be parsed before any arithmetic.
             */
            private String consumeBalance;
            private String operateDesc;

            public String getOperateTime() {
                return operateTime;
            }

            public int getOperateFlag() {
                return operateFlag;
            }

            public String getConsumeBalance() {
                return consumeBalance;
            }

            public String getOperateDesc() {
                return operateDesc;
            }
        }
    }
}
