/*
 * Splits chapter text on newlines and lays it out, through a PageWorker, into a list of pages.
 * getParagraphList only wraps each line in a Paragraph. newDealContent clears the worker and feeds
 * it, in order: the title, a blank line and the body paragraphs, then an optional author's note
 * block, padding lines, a comment-entry view and an ad image. Only then does it ask the worker to
 * cut the pages at height h. The worker's internal list carries the result from call to call, so
 * the order of these calls is the order of the chapter's content.
 */
package com.solviro.reader.page;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.service.ADService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ReadFontView;

import java.util.ArrayList;
import java.util.List;

public class PageManager {

	/** 默认字体 fzlth **/
	public static final Typeface fzlthTypeface = Typeface.createFromAsset(ReaderApplication.getInstance().getAssets(), "font/fzlth.ttf");
	
	/**
	 * Content must be non-null. split("\n") drops trailing empty strings but keeps inner ones, so
	 * "a\n\nb\n" gives three paragraphs: "a", "" and "b". All paragraphs share one font size and
	 * color.
	 */
	public static List<Paragraph> getParagraphList(String content, int contentFontSize, int contentFontColor) {
		List<Paragraph> paragraphList = new ArrayList<Paragraph>();
		
		String[] paragraphs = content.split("\n");
		for(int i = 0; i < paragraphs.length; i++) {
			Paragraph para = new Paragraph();
			para.setContent(paragraphs[i]);
			para.fontSize = contentFontSize;
			para.fontColor = contentFontColor;
			paragraphList.add(para);
		}
		
		return paragraphList;
	}
	
	public static List<Page> newDealContent(PageWorker handler, String title, int chapterId, String str , String advertise , int w, int h , ReadFontView.EnumReadVerticalSpacing spacing, int contentFontSize, Bitmap adbitmap, int contentFontColor,  ReadFontView.EnumReadTheme theme) {
		// Clearing first means pages from an earlier chapter never leak into this result. An empty
		// or null body therefore returns the worker's list as clear() left it, without even the
		// title.
		handler.clear();
		if(str == null || "".equals(str)){
			System.out.println("---->空的章节内容，return pageList， size=" + handler.getPageList().size());
			return handler.getPageList();
		}

		// The title is drawn 6 units larger than the body, so a body size of 40 gives a title of
		// 46.
		Paint titlePaint = handler.getPaint(fzlthTypeface, contentFontSize + 6, contentFontColor, true, 0);
		Paint contentPaint = handler.getPaint(fzlthTypeface, contentFontSize, contentFontColor, false, 0);

		//分割标题
		handler.cutLines(title, titlePaint, w, false, false);
		handler.linefeed();
		
		//标题下面的空行
		handler.cutLines("\n", contentPaint, w, false, false);
		handler.linefeed();
		
		// Each line becomes its own paragraph, and each one is followed by linefeed(), so
		// paragraph breaks survive into the layout.
		String[] paragraphs = str.split("\n");

		long t1 = System.currentTimeMillis();
		for(int i = 0; i < paragraphs.length; i++) {	//分割段落
			handler.cutLines(paragraphs[i], contentPaint, w, true, false);
			handler.linefeed();
		}
		long t2 = System.currentTimeMillis();
		System.out.println("--->分段耗时=" + (t2 - t1));
		
		// The author's note block is framed by addLine calls before and after it. Its lines use a
		// size 8 below the body, so a body size of 40 gives 32.
		if(StringUtil.strNotNull(advertise)){			
			String[] adparags = advertise.split("\n");
			handler.addLine(w);
			handler.linefeed();
			handler.addLine(w, 20);
			handler.linefeed();
			handler.cutLines("作者的话：", 
					handler.getPaint(fzlthTypeface, contentFontSize, Color.parseColor("#e37300"), false, 0), w, false, false);
			handler.linefeed();
			Paint adPaint = handler.getPaint(fzlthTypeface, contentFontSize - 8, Color.parseColor("#b2b2b2"), false, 0);
			for(int i = 0;i < adparags.length; ++i){
				handler.cutLines(adparags[i], adPaint, w, true, true);
				handler.linefeed();
			}
			handler.addLine(w, 20);
			handler.linefeed();
			handler.addLine(w);
			handler.linefeed();
		}else{
			handler.addLine(w, 20);
			handler.linefeed();
		}
		//预留空间
		handler.addLine(w, 40);
		handler.linefeed();
		
		int paraHeight = DensityUtil.dip2px(ReaderApplication.getInstance(), 50);
		//章节结尾评论入口，未成年人模式不显示
		if(chapterId >= 0 && !ReaderApplication.getInstance().youngMode()){
			List<View> viewList = new ArrayList<View>();
				View view = LayoutInflater.from(ReaderApplication.getInstance().getApplicationContext()).inflate(R.layout.pager_chapter_end_layout, null);
				TextView chapterEndTextView = (TextView) view.findViewById(R.id.pager_chapter_end_text);
				if(chapterId == 0){
					chapterEndTextView.setText("点击评论 >>");
				}else if(chapterId > 0){
					chapterEndTextView .setText("点击评论（" + chapterId + "）>>");
				}
			viewList.add(view);	
			handler.addViewLine(w, viewList, paraHeight, 1);
			handler.linefeed();
		}	
			
		//阅读界面：广告添加
		if(ADService.isReadPageEndADEnable() && adbitmap != null){
			handler.addLine(w, 20);
			handler.linefeed();
			
			List<Image> imageList = new ArrayList<Image>();
			imageList.add(new Image(adbitmap,R.id.layout_read_ad));
			handler.addBitmapListLine(w, imageList, paraHeight, 1);
			handler.linefeed();
		}
		
		// Without a spacing value, the worker's single-argument cutPages is used instead.
		if(spacing != null)
			handler.cutPages(h, spacing);
		else
			handler.cutPages(h) ;
		
		return handler.getPageList();
	}
}
