/*
 * Every query loads the whole history_point table with findAll and filters it in memory.
 * fieldValue maps a field name to its getter, and the string forms of the two values are compared.
 * Results can also be sorted by a field. add and delete go straight to FinalDb. Query cost grows
 * with the size of the table.
 */
package com.raltalix.cct.regularBus.db;

import com.raltalix.cct.base.data.ZXBusAfinalDbUtil;

import net.tsz.afinal.FinalDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 地点搜索历史的读写(afinal FinalDb)。按字段取值时读出整表在这里挑选，不把值写进SQL。
 */
public class HistoryPointDao {

    /**
     * The FinalDb comes from the shared ZXBusAfinalDbUtil instance.
     */
    private final FinalDb finalDb;

    public HistoryPointDao() {
        finalDb = ZXBusAfinalDbUtil.getInstance().getFinalDb();
    }

    /**
     * 字段等于value的记录，按orderBy字段排序，ascending为false时倒序
     */
    public List<HistoryPoint> getFroEqAndOrderBy(String field, Object value, final String orderBy, boolean ascending) {
        List<HistoryPoint> list = new ArrayList<>();
        for (HistoryPoint point : finalDb.findAll(HistoryPoint.class)) {
            // Values match on their string forms, so an Integer 110000 matches adcode 110000, but
            // latitude 30 prints as "30.0" and so does not match the string "30"; a null field
            // matches a null value because both print as "null".
            if (String.valueOf(fieldValue(point, field)).equals(String.valueOf(value))) {
                list.add(point);
            }
        }
        Comparator<HistoryPoint> comparator = new Comparator<HistoryPoint>() {
            @Override
            public int compare(HistoryPoint a, HistoryPoint b) {
                Object x = fieldValue(a, orderBy);
                Object y = fieldValue(b, orderBy);
                // Two numbers are compared by value, so adcode 9 sorts before 10; anything else is
                // compared as text, where "10" sorts before "9" and null sorts as the text "null".
                if (x instanceof Number && y instanceof Number) {
                    return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
                }
                return String.valueOf(x).compareTo(String.valueOf(y));
            }
        };
        // Collections.sort is stable, so rows with equal keys keep the order findAll returned them
        // in; reverseOrder gives the descending order.
        Collections.sort(list, ascending ? comparator : Collections.reverseOrder(comparator));
        return list;
    }

    /**
     * 每个字段都等于map中对应值的记录
     */
    public List<HistoryPoint> getForFieldValuesArgs(Map<String, Object> fieldValues) {
        List<HistoryPoint> list = new ArrayList<>();
        for (HistoryPoint point : finalDb.findAll(HistoryPoint.class)) {
            boolean match = true;
            // An empty map leaves match true for every row, so the whole table is returned.
            for (Map.Entry<String, Object> entry : fieldValues.entrySet()) {
                if (!String.valueOf(fieldValue(point, entry.getKey())).equals(String.valueOf(entry.getValue()))) {
                    match = false;
                    break;
                }
            }
            if (match) {
                list.add(point);
            }
        }
        return list;
    }

    public void add(HistoryPoint historyPoint) {
        // saveBindId also sets the generated id on historyPoint.
        finalDb.saveBindId(historyPoint);
    }

    public void delete(int id) {
        finalDb.deleteById(HistoryPoint.class, id);
    }

    private static Object fieldValue(HistoryPoint point, String field) {
        // Names must equal the Java field names exactly, including case. An unknown name throws
        // IllegalArgumentException, and a null name throws NullPointerException when the switch
        // runs.
        switch (field) {
            case "id":
                return point.getId();
            case "userId":
                return point.getUserId();
            case "adcode":
                return point.getAdcode();
            case "title":
                return point.getTitle();
            case "address":
                return point.getAddress();
            case "latitude":
                return point.getLatitude();
            case "lontitude":
                return point.getLontitude();
            case "pointID":
                return point.getPointID();
            default:
                throw new IllegalArgumentException("no field " + field);
        }
    }
}
