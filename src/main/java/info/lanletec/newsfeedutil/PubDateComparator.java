/*
 * Orders articles by publication-date string in plain lexicographic order, so null or empty dates
 * become "" and sort before every other value.
 */
package info.lanletec.newsfeedutil;

import android.text.TextUtils;

import info.lanletec.dbutils.articl.vo.Articl;

import java.util.Comparator;

final class PubDateComparator implements Comparator<Articl> {
	@Override
	public final int compare(Articl lhs, Articl rhs) {
		String date1 = lhs.getArticl_pubdate();
		
		String date2 = rhs.getArticl_pubdate();

		if (TextUtils.isEmpty(date1))
		date1 = "";
		
		if (TextUtils.isEmpty(date2))
		date2 = "";

		return date1.compareTo(date2);
	}
}
