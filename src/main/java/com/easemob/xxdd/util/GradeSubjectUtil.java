/*
 * Maps subject names to codes 2 to 9 and back, and sorts a grade number into three bands. An
 * unmatched name gives 1 and an unmatched code gives 语文, so 语文 and 1 pair up like the listed
 * subjects.
 */
package com.easemob.xxdd.util;

public class GradeSubjectUtil {
	/** 科类转换 */
	public static int subjectToint(String subject) {
		if ("数学".equals(subject)) {
			return 2;
		}
		if ("英语".equals(subject)) {
			return 3;
		}
		if ("物理".equals(subject)) {
			return 4;
		}
		if ("化学".equals(subject)) {
			return 5;
		}
		if ("生物".equals(subject)) {
			return 6;
		}
		if ("政治".equals(subject)) {
			return 7;
		}
		if ("历史".equals(subject)) {
			return 8;
		}
		if ("地理".equals(subject)) {
			return 9;
		}
		return 1;
	}
	/** 科类转换 */
	public static String intTosubject(int i) {
		if (i == 2) {
			return "数学";
		}
		if (i == 3) {
			return "英语";
		}
		if (i == 4) {
			return "物理";
		}
		if (i == 5) {
			return "化学";
		}
		if (i == 6) {
			return "生物";
		}
		if (i == 7) {
			return "政治";
		}
		if (i == 8) {
			return "历史";
		}
		if (i == 9) {
			return "地理";
		}
		return "语文";
	}
	/** 年级转换 */
	public static int sureSubject(int gradeError) {
		// Below 6 gives 1, 6 to 8 gives 2, and 9 or more gives 3; for example, 7 fails this test,
		// passes the next and returns 2.
		if (gradeError < 6) {
			return 1;
		}
		if (gradeError < 9) {
			return 2;
		}
		return 3;
	}
}
