package com.raltalix.energyfly.core.db.pushmessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The push messages this run has received, by message id: the function type they carry and
 * whether they have been shown. Messages not yet shown are the offline ones.
 */
public class PushMessageModelDao {
    private static final PushMessageModelDao INSTANCE = new PushMessageModelDao();

    private final Map<String, Integer> functionTypes = new LinkedHashMap<>();
    private final Map<String, Boolean> shown = new LinkedHashMap<>();

    public static PushMessageModelDao getInstance() {
        return INSTANCE;
    }

    public synchronized void setFunctionType(String messageId, int type) {
        functionTypes.put(messageId, type);
        if (!shown.containsKey(messageId)) {
            shown.put(messageId, false);
        }
    }

    public synchronized void updataMessShow(String messageId, boolean show) {
        shown.put(messageId, show);
    }

    /** The ids of the messages received but not shown yet. */
    public synchronized List<String> queryOffLineMessage() {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : shown.entrySet()) {
            if (!entry.getValue()) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }

    public synchronized void deleteAllOffLineMessage() {
        for (String id : queryOffLineMessage()) {
            shown.remove(id);
            functionTypes.remove(id);
        }
    }
}
