/*
 * A Comparator over Content for sorting a friend list into letter sections.
 */
package com.valletix.util;

import com.valletix.entity.Content;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders friends by letter, then by name in pinyin order; "#" comes last.
 */
public class PinyinComparator implements Comparator<Content> {
	/**
	 * A collator for the China locale supplies the name order used within one letter.
	 */
	private final Collator collator = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(Content o1, Content o2) {
		boolean other1 = "#".equals(o1.getLetter()), other2 = "#".equals(o2.getLetter());
		if (other1 != other2) {
			// When exactly one letter is "#", that one sorts after; for example, "#" against "B"
			// returns 1.
			return other1 ? 1 : -1;
		}
		// Within a group, letters compare by char code. Letters must be non-null here, because
		// compareTo would throw on null.
		int c = o1.getLetter().compareTo(o2.getLetter());
		return c != 0 ? c : collator.compare(o1.getName(), o2.getName());
	}
}
