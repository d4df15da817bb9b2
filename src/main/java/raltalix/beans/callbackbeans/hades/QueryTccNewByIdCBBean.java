/*
 * Reply bean for one news item fetched by id: rm holds its title, content, updater and update
 * time, all as strings.
 */
package raltalix.beans.callbackbeans.hades;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hades.queryTccNewById.
 */
public class QueryTccNewByIdCBBean extends CallbackBeanBase {
    /**
     * Null if the reply has no rm key, so check before reading.
     */
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        private String title;
        private String content;
        private String updater;
        /**
         * Kept as the server's text; nothing here parses it.
         */
        private String updateTime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUpdater() {
            return updater;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
