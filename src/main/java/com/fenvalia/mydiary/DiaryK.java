/*
 * Shared string keys: putExtras names the intent extras that the note editor reads, and
 * AllDiaryPrefs names the preference file and the keys that the register and login screens write
 * and read.
 */
package com.fenvalia.mydiary;

public class DiaryK {
	public static class putExtras{
		public static String titlePut = "title";
		public static String textPut = "text";
		public static String colorPut = "color";
		public static String datePut = "date";
		public static String dateSortPut = "dateSort";
		public static String rowIdPut = "rowId";
		
	}
	public static class AllDiaryPrefs{
		public static String DiaryPrefs="DiaryPrefs";
		public static String isDiaryRegistered="isDiaryRegistered";
		public static String diaryPassword="diaryPassword";
		public static String wantPassword="wantPassword";
		public static String securityQues="securityQues";
		public static String securityAns="securityAns";
		public static String isWantPasswordDone="isWantPasswordDone";
	}
}
