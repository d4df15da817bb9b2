/*
 * Holds one page of news. The outer bean wraps a PageBean with first-page and last-page flags and
 * a list of ListBean rows, each a title, content and publish time kept as text. There are no
 * setters, so callers only read these values.
 */
package raltalix.beans.callbackbeans.hades;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hades.queryTccNews.
 */
public class QueryTccNewsCBBean extends CallbackBeanBase {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean implements Serializable {
        /**
         * The field names keep the is prefix, while JavaBeans naming reads isLastPage() as the
         * property lastPage.
         */
        private boolean isLastPage;
        private boolean isFirstPage;
        private List<PageBean.ListBean> list;

        public boolean isLastPage() {
            return isLastPage;
        }

        public boolean isFirstPage() {
            return isFirstPage;
        }

        public List<PageBean.ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String content;
            private String title;
            private String publishTime;

            public String getContent() {
                return content;
            }

            public String getTitle() {
                return title;
            }

            public String getPublishTime() {
                return publishTime;
            }
        }
    }
}
