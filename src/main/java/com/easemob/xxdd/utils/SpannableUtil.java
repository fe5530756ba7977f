/*
 * Builds a SpannableString from a text, with two or three foreground colours or a strikethrough
 * over the given ranges. Every end index is clamped to the text length, so an end past the text
 * runs the span to the last character. Start indices are not clamped and must lie between 0 and
 * the clamped end.
 */
package com.easemob.xxdd.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

public class SpannableUtil {

	public static SpannableString getSpannable(String text, int start1,
			int end1, int color1, int start2, int end2, int color2){
		SpannableString ss = new SpannableString(text);
		
		// With text "abc" and end1 of 10, the span runs from start1 to 3; a start1 of 4 would
		// exceed that end and setSpan would throw.
		ss.setSpan(new ForegroundColorSpan(color1), start1, end1 >= ss.length() ? ss.length() : end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    
		ss.setSpan(new ForegroundColorSpan(color2), start2, end2 >= ss.length() ? ss.length() : end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
	
	public static SpannableString getSpannable(String text, int start1,
			int end1, int color1, int start2, int end2, int color2, int start3, int end3, int color3){
		SpannableString ss = new SpannableString(text);
		
		ss.setSpan(new ForegroundColorSpan(color1), start1, end1 >= ss.length() ? ss.length() : end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    
		ss.setSpan(new ForegroundColorSpan(color2), start2, end2 >= ss.length() ? ss.length() : end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(color3), start3, end3 >= ss.length() ? ss.length() : end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
	
	public static SpannableString getSpannableStrikethroughSpan(String text, int start1,
			int end1){
		SpannableString ss = new SpannableString(text);
		ss.setSpan(new StrikethroughSpan(), start1, end1 >= ss.length() ? ss.length() : end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
	
}
