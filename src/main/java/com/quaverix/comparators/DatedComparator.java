package com.quaverix.comparators;

import com.sydefen.android.model.interfaces.IDated;

import java.util.Comparator;
import java.util.Date;

/**
 * date descending sorting
 */
public class DatedComparator implements Comparator<Object> {

	/**
	 * Both arguments must implement IDated or the cast throws. Items sort newest first, and
	 * undated ones go last.
	 */
	@Override
	public int compare(Object o1, Object o2) {		
		
		Date date1 = ((IDated) o1).getDate();
		Date date2 = ((IDated) o2).getDate();
		
		// no date on both
		if(date1 == null && date2 == null) return 0;

		// no date on 1, so return >
		if(date1 == null) return 1;

		// no date on 2, so return <
		if(date2 == null) return -1;
		
		// The arguments are swapped to give descending order.
		return date2.compareTo(date1);
	}
	
}
