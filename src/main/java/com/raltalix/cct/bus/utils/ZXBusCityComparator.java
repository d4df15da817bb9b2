/*
 * Orders city entries by their sort letters: 选择的城市 first, then 定位的城市, then every other value by
 * String.compareTo, then #, and @ last. Equal sort letters compare as 0.
 */
package com.raltalix.cct.bus.utils;

import com.raltalix.cct.bus.entity.ZXBusCityModel;

import java.util.Comparator;

public class ZXBusCityComparator implements Comparator<ZXBusCityModel> {

	@Override
	public int compare(ZXBusCityModel o1, ZXBusCityModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("选择的城市")
				|| o2.getSortLetters().equals("@")) {
			return -1;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("选择的城市")) {
			return 1;
		} else if (o1.getSortLetters().equals("定位的城市")
				|| o2.getSortLetters().equals("@")) {
			return -1;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("定位的城市")) {
			return 1;
		} else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			// Plain values such as A and B reach this branch only when neither side is one of the
			// four special values.
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}

	}

}
