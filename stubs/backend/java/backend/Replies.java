// Part of the transit backend replacement: the reply envelope the app's beans read ({"rc":0,"rmsg":"...","rm":{...}}).
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Replies {
    public static Map<String, Object> rc(int rc, String rmsg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("rc", rc);
        reply.put("rmsg", rmsg);
        return reply;
    }

    public static Map<String, Object> ok() {
        return rc(0, "成功");
    }

    /** Success with a field (rm, rl, data, page, ...) holding the value. */
    public static Map<String, Object> ok(String field, Object value) {
        Map<String, Object> reply = ok();
        reply.put(field, value);
        return reply;
    }

    /** One page of a list, as {pageNumber, pageSize, total, list, isFirstPage, isLastPage}. */
    public static Map<String, Object> page(List<?> all, int pageNumber, int pageSize) {
        int from = Math.max(0, (pageNumber - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        page.put("total", all.size());
        page.put("list", from < to ? all.subList(from, to) : java.util.Collections.emptyList());
        page.put("isFirstPage", pageNumber <= 1);
        page.put("isLastPage", to >= all.size());
        return page;
    }
}
