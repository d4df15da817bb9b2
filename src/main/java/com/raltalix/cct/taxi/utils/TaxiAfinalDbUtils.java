/*
 * Keeps a short history of taxi addresses in the shared FinalDb store. A save is skipped when an
 * entry with the same address is already stored. When exactly ten entries exist, the first row
 * findAll returns is deleted before the new one is saved.
 */
package com.raltalix.cct.taxi.utils;

import com.raltalix.cct.base.data.ZXBusAfinalDbUtil;
import com.raltalix.cct.taxi.entity.TaxiPoiHistoryModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class TaxiAfinalDbUtils {

	public static FinalDb taxiAfinalDb = ZXBusAfinalDbUtil.getInstance().getFinalDb();

	/**
	 * @return 添加返回true，已经添加过返回false
	 */
	public static boolean saveHistory(TaxiPoiHistoryModel history) {
		if (history == null) {
			return false;
		}
		List<TaxiPoiHistoryModel> list = findAllHistory();
		for (TaxiPoiHistoryModel model : list) {
			// Entries are matched by address only; the new entry's address must not be null.
			if (history.getAddress().equals(model.getAddress())) {
				return false;
			}

		}
		// With ten stored rows, the first row is removed, so the count stays at ten after the
		// save.
		if (list.size() == 10) {
			deleteHistory(list.get(0));
		}
		return taxiAfinalDb.saveBindId(history);
	}

	/**
	 * 查询所有
	 */
	public static List<TaxiPoiHistoryModel> findAllHistory() {
		return taxiAfinalDb.findAll(TaxiPoiHistoryModel.class);
	}

	/**
	 * 删除某一个
	 */
	public static void deleteHistory(TaxiPoiHistoryModel history) {
		taxiAfinalDb.deleteById(TaxiPoiHistoryModel.class, history.getId());
	}

	/**
	 * 清空数据
	 */
	public static void clearHistory() {
		taxiAfinalDb.deleteAll(TaxiPoiHistoryModel.class);
	}
}
