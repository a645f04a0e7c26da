/*
 * Orders City objects by their sort-letter strings, placing "@" before every other value and "#"
 * after it, with the rest in natural string order.
 */
package com.calnevan.kangbei.map;

import com.calnevan.kangbei.model.City;

import java.util.Comparator;

public class PinyinComparator implements Comparator<City> {
	/**
	 * 比较两个对象的大小
	 *
	 * @param o1 参数1
	 * @param o2 参数2
	 * @return >=0 <=0
	 */
	@Override
	public int compare(City o1, City o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
