package app.towar;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accepts input while the current text is a decimal with up to 6 integer digits and 1 fractional digit.
 */
public final class PriceInputFilter implements InputFilter
{
	
	/**
	 * The pattern is matched against the text before the edit, so the accepted shape is at most 6
	 * digits with an optional dot and 1 digit, or an empty text or a lone dot.
	 */
	Pattern	decimalPattern;
	
	public PriceInputFilter()
	{
		decimalPattern = Pattern.compile("[0-9]{0,6}+((\\.[0-9]{0,1})?)||(\\.)?");
	}
	
	@Override
	public final CharSequence filter(CharSequence source,int start,int end,Spanned dest,int dstart,int dend)
	{
		Matcher matcher = decimalPattern.matcher(dest);
		
		// Returning "" drops the typed text; null accepts it unchanged.
		if(!matcher.matches()) { return ""; }
		
		return null;
	}
}
