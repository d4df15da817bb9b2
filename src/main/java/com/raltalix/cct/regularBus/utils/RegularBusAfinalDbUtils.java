/*
 * Static helpers over the shared FinalDb for RegularBusHistoryModel records. saveHistory refuses a
 * second record with the same start and end address, and at 10 stored records it deletes one
 * before inserting the new one.
 */
package com.raltalix.cct.regularBus.utils;

import com.raltalix.cct.base.data.ZXBusAfinalDbUtil;
import com.raltalix.cct.regularBus.entity.RegularBusHistoryModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 定制公交搜索历史(表regularbus_history)
 */
public class RegularBusAfinalDbUtils {

	/**
	 * Fetched once, when the class is loaded.
	 */
	public static FinalDb regularBusAfinalDb = ZXBusAfinalDbUtil.getInstance().getFinalDb();

	/**
	 * @return 添加返回true，同样的起点终点已经添加过返回false
	 */
	public static boolean saveHistory(RegularBusHistoryModel history) {
		if (history == null) {
			return false;
		}
		List<RegularBusHistoryModel> list = findAllHistory();
		for (RegularBusHistoryModel model : list) {
			// A record counts as a duplicate only when both the start and the end address are
			// equal; the stored record is kept as it is.
			if (history.getStartAddre().equals(model.getStartAddre()) && history.getEndAddre().equals(model.getEndAddre())) {
				return false;
			}
		}
		// The check is for exactly 10: at 10 rows the first row findAll returns is deleted before
		// the insert, so the count stays at 10.
		if (list.size() == 10) {
			deleteHistory(list.get(0));
		}
		// saveBindId also writes the new id into history, which deleteHistory later relies on.
		return regularBusAfinalDb.saveBindId(history);
	}

	/**
	 * 查询所有
	 */
	public static List<RegularBusHistoryModel> findAllHistory() {
		return regularBusAfinalDb.findAll(RegularBusHistoryModel.class);
	}

	/**
	 * 删除某一个
	 */
	public static void deleteHistory(RegularBusHistoryModel history) {
		regularBusAfinalDb.deleteById(RegularBusHistoryModel.class, history.getId());
	}

	/**
	 * 清空数据
	 */
	public static void clearHistory() {
		regularBusAfinalDb.deleteAll(RegularBusHistoryModel.class);
	}
}
