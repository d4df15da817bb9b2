package com.raltalix.hare.daoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A process-wide in-memory list of rows. getAll hands out a snapshot, so a caller may change the
 * returned list, and rows added afterwards do not appear in it.
 */
abstract class ListDao<T> {
    private final List<T> rows = new ArrayList<>();

    public synchronized void clearAll() {
        rows.clear();
    }

    public synchronized void addList(List<T> list) {
        if (list != null) {
            rows.addAll(list);
        }
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(rows);
    }

    /** The key that tells rows apart; null for rows that have none. */
    Object keyOf(T row) {
        return null;
    }

    /** Puts row in place of every stored row with the same key. */
    synchronized void replace(T row) {
        Object key = keyOf(row);
        if (key == null) {
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            if (key.equals(keyOf(rows.get(i)))) {
                rows.set(i, row);
            }
        }
    }
}
