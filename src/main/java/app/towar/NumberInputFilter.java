/*
 * Rejects an edit unless the whole resulting text is a lone minus sign, or 1 to 7 digits with an
 * optional minus, optionally followed by a dot or comma and up to 3 decimals.
 */
package app.towar;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Filters numbers input
 */
public final class NumberInputFilter implements InputFilter
{
	
	private final Pattern	numberPattern;
	
	public NumberInputFilter()
	{
		numberPattern = Pattern.compile("(-)|" +
										"((-?\\d{1,7})[\\.\\,](\\d{1,3}))|" +
										"((-?\\d{1,7})[\\.\\,])|" +
										"((-?\\d{1,7}))");
	}
	
	@Override
	public final CharSequence filter(CharSequence source,int start,int end,Spanned dest,int dstart,int dend)
	{
		String current = dest.toString();
		String newValueString = current.substring(0,dstart) +
								source.subSequence(start,end) +
								current
										.substring(dend);
		
		Matcher matcher = numberPattern.matcher(newValueString);
		
		// An empty string drops the edit and null keeps it; an edit that empties the field matches
		// no alternative and is refused.
		if(!matcher.matches()) { return ""; }
		
		return null;
	}
	
}
