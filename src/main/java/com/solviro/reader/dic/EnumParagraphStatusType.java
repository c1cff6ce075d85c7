/*
 * Maps reading theme ids to the color resource ids for a paragraph's cursor, line background and
 * bottom line. The night theme uses id -1 and the others use 0 to 4, and getEnum turns a stored id
 * back into its constant.
 */
package com.solviro.reader.dic;

import com.solviro.reader.R;

public enum EnumParagraphStatusType {

	/**
	 * All six constants share read_font1_line_bottom as the bottom-line color, so themes differ
	 * only in cursor and background colors.
	 */
	THEME_NIGHT(-1, R.color.read_night_line_cursor_color, R.color.read_night_line_bg, R.color.read_font1_line_bottom),
	THEME0(0, R.color.read_font0_line_cursor_color, R.color.read_font0_line_bg, R.color.read_font1_line_bottom),
	THEME1(1, R.color.read_font1_line_cursor_color, R.color.read_font1_line_bg, R.color.read_font1_line_bottom),
	THEME2(2, R.color.read_font2_line_cursor_color, R.color.read_font2_line_bg, R.color.read_font1_line_bottom),
	THEME3(3, R.color.read_font3_line_cursor_color, R.color.read_font3_line_bg, R.color.read_font1_line_bottom),
	THEME4(4, R.color.read_font4_line_cursor_color, R.color.read_font4_line_bg, R.color.read_font1_line_bottom);
	
	private int id;			//字体
	private int cursorColor;	
	private int lineBgColor;
	private int lineBottomColor;
	
	private EnumParagraphStatusType(int id, int cursorColor, int lineBgColor, int lineBottomColor){
		this.id = id;
		this.cursorColor = cursorColor;
		this.lineBgColor = lineBgColor;
		this.lineBottomColor = lineBottomColor;
	}
		
	public int getId() {
		return id;
	}
	/**
	 * Enum constants are single shared instances, so any setter changes that theme's values for
	 * every user of the constant for the rest of the process.
	 */
	public void setId(int id) {
		this.id = id;
	}
	public int getCursorColor() {
		return cursorColor;
	}
	public void setCursorColor(int cursorColor) {
		this.cursorColor = cursorColor;
	}
	public int getLineBgColor() {
		return lineBgColor;
	}
	public void setLineBgColor(int lineBgColor) {
		this.lineBgColor = lineBgColor;
	}
	public int getLineBottomColor() {
		return lineBottomColor;
	}
	public void setLineBottomColor(int lineBottomColor) {
		this.lineBottomColor = lineBottomColor;
	}

	/**
	 * 获取主题
	 * @param id 主题ID
	 * @return
	 */
	public static EnumParagraphStatusType getEnum(int id){
    	// Linear scan by id; an unknown id falls back to THEME1 instead of null, so getEnum(-1)
    	// gives THEME_NIGHT and getEnum(7) gives THEME1.
    	for(EnumParagraphStatusType type : EnumParagraphStatusType.values()){
    		if(type.getId() == id)return type;
    	}
		return THEME1;
	}

}
