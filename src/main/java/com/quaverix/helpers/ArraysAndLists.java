package com.quaverix.helpers;

import java.util.ArrayList;

public class ArraysAndLists {

	/**
	 * Returns a new list with the items of the first list followed by those of the second that
	 * the first lacks.
	 */
	public static <T> ArrayList<T> mergeLists(ArrayList<T> first, ArrayList<T> second) {
		ArrayList<T> merged = new ArrayList<T>(first);
		for (T item : second)
			if (!merged.contains(item))
				merged.add(item);
		return merged;
	}
}
