/*
 * A custom view that draws one Page through its PageWorker and lets a tap select a paragraph.
 * onTouchEvent records the Y of each press. changeSelectedTextBgColor then finds the line under
 * that Y and gathers every line on the page whose first word has the same content. It marks those
 * lines selected and returns a ParagraphEndInfo holding the text, its MD5, the lines and where a
 * floating layer should sit. clearSelectedTextBg removes the same marks, and nothing is drawn
 * until setPageContent supplies a page.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.page.Line;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.page.Word;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.List;

public class PageView extends View {

	private PageWorker worker = null;

	private Page page = null;

	public PageView(Context context) {
		super(context);
	}

	public PageView(Context context, AttributeSet set) {
		super(context, set);
	}

	public PageView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
	}

	public void setPageContent(PageWorker pw, Page p) {
		this.worker = pw;
		this.page = p;
	}

	public Page getPage() {
		return page;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (page != null) {
			// worker has no check of its own, so setPageContent needs a non-null worker whenever
			// the page is non-null.
			worker.drawPage(page, canvas);
			LogUtil.logi("PageView", "onDraw");
		}
	}

	float touchY;

	List<Line> selectedLines;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			/** 记录用户touch的  Y*/
			touchY = event.getY();
		}
		// This only records the Y; the event still goes through View's default handling, so click
		// listeners fire as usual.
		return super.onTouchEvent(event);
	}

	public void clearSelectedTextBg(){
		if(selectedLines == null || selectedLines.size() == 0){
			return;
		}
		for(int i=0; i<selectedLines.size(); i++){
			Line l = selectedLines.get(i);
				l.setSelect(false);
				if(i == 0){
					l.setSelectorStart(false);
				}
				if(i == selectedLines.size() -1 ){
					l.setSelectorEnd(false);
				}
		}
		invalidate();
	}

	public List<Line> getSelectLines(){
		return selectedLines;
	}

	public ParagraphEndInfo changeSelectedTextBgColor(){
		String content = "";
		/** 点击事件 选择段落*/
		List<Line> clist = page.getList();
		// A line matches when touchY lies between baseHeight above the line's y and two thirds of
		// its height below it. For example, y 300, baseHeight 20 and height 30 accept 280 to 320.
		// The first matching line wins.
		for(int i=0; i<clist.size(); i++){
			Line l = clist.get(i);
			int lineY = l.getY();
			int lineH = l.getHeight();
			int lineBH = l.getBaseHeight();

			if(touchY >= lineY - lineBH && touchY <= lineY + lineH * 2 /3){
				if(l.getWlist().size() > 0){
					content = ((Word) l.getWlist().get(0)).getContent();
				}
				break;
			}
		}
		/** 收集同一段落的所有行*/
		selectedLines = new ArrayList<Line>();
		// If no line was hit, content stays empty and only lines whose first word is also empty
		// get grouped.
		for (int i = 0; i < clist.size(); i++) {
			Line l = clist.get(i);
			if(l != null && l.getWlist().size() > 0){
				if(((Word) l.getWlist().get(0)).getContent().equals(content)){
					selectedLines.add(l);
				}
			}
		}

		/*计算浮动层的y坐标*/
		int floatY = -1;
		boolean floatUp = true;
		if(selectedLines.size() > 0){
			// The float sits offy above the first selected line unless that lands inside the 45dp
			// header. In that case it goes 1.2×offy below the last line and floatUp is false. For
			// example, with y 100, offy 40 and a 90px header, 60 is less than 90, so it drops
			// below. floatY stays -1 when nothing is selected.
			int readHeaderH = DensityUtil.dip2px(45);
			floatY = (int) (selectedLines.get(0).getY() - Constants.offy);
			if(floatY < readHeaderH){
				floatY = (int) (selectedLines.get(selectedLines.size()-1).getY() + Constants.offy * 1.2f);
				floatUp = false;
			}
		}

		ParagraphEndInfo info = new ParagraphEndInfo();
		info.content = content;
		info.floatY = floatY;
		info.pmd5 = MD5.MD5(content);
		info.lines = selectedLines;
		info.floatUp = floatUp;

		/*选择内容置灰*/
		for(int i=0; i<selectedLines.size(); i++){
			// The first and last lines also get start and end selector flags, which
			// clearSelectedTextBg resets at the same positions.
			Line l = selectedLines.get(i);
			l.setSelect(true);
			if(i == 0){
				l.setSelectorStart(true);
			}
			if(i == selectedLines.size() -1 ){
				l.setSelectorEnd(true);
			}
		}
		invalidate();
		return info;
	}
}
