/*
 * Checks whether a run of characters in one sequence equals a run in another, with optional
 * case-insensitive matching.
 */
package com.easemob.xxdd.md5;

public class CharSequenceUtils
{
  static boolean regionMatches(CharSequence cs, boolean ignoreCase, int thisStart, CharSequence substring, int start, int length)
  {
    // Two Strings go to String.regionMatches; any other pairing walks both regions one char at a
    // time, so a region past either end throws IndexOutOfBoundsException instead of returning
    // false.
    if ((cs instanceof String) && (substring instanceof String)) {
      return ((String)cs).regionMatches(ignoreCase, thisStart, (String)substring, start, length);
    }
    int index1 = thisStart;
    int index2 = start;
    int remaining = length;
    while (remaining > 0)
    {
      remaining--;
      index1++;
      char thisChar = cs.charAt(index1 - 1);
      index2++;
      char otherChar = substring.charAt(index2 - 1);
      if (thisChar != otherChar) {
        if (!ignoreCase) {
          return false;
        }
        // Differing chars still count as equal if their upper-case or lower-case forms agree.
        if ((Character.toUpperCase(thisChar) != Character.toUpperCase(otherChar)) && (Character.toLowerCase(thisChar) != Character.toLowerCase(otherChar))) {
          return false;
        }
      }
    }
    return true;
  }
}
