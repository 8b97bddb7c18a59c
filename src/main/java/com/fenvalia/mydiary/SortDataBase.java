package com.fenvalia.mydiary;

import android.util.Log;

import java.util.Comparator;

/**
 * One diary note row. Its natural ordering sorts notes newest first by the DateToSort string.
 */
public class SortDataBase implements Comparator<SortDataBase>, Comparable<SortDataBase>{

	private String get_Title;
	private String get_Text;
	private String get_Color;
	private String get_Date;
	private String get_DateSort;
	private int Id;
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}	
	public String getGet_Title() {
		return get_Title;
	}
	public void setGet_Title(String get_Title) {
		this.get_Title = get_Title;
	}
	public String getGet_Text() {
		return get_Text;
	}
	public void setGet_Text(String get_Text) {
		this.get_Text = get_Text;
	}	
	public String getGet_Color() {
		return get_Color;
	}
	public void setGet_Color(String get_Color) {
		this.get_Color = get_Color;
	}	
	public String getGet_Date() {
		return get_Date;
	}
	public void setGet_Date(String get_Date) {
		this.get_Date = get_Date;
	}	
	public String getGet_DateSort() {
		return get_DateSort;
	}
	public void setGet_DateSort(String get_DateSort) {
		this.get_DateSort = get_DateSort;
	}
	// Newest first: descending by the sortable date string
	@Override
	public int compareTo(SortDataBase d) {
		Log.i("TAG", ""+get_DateSort.compareTo(d.get_DateSort));
		// Arguments are swapped to give descending order. DateToSort is yyyyMMddHHmmss, so its
		// string order is time order; a null DateToSort throws.
		return d.get_DateSort.compareTo(get_DateSort);
	}
	@Override
	public int compare(SortDataBase d, SortDataBase d1) {
		return 0;
	}
}
