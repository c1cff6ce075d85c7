/*
 * Turns a chapter into pages in three stages: the add and cut methods append Line objects,
 * cutPages stacks them onto Page objects up to a height limit, and drawPage paints one Page on a
 * canvas. Every add method starts with linefeed, so the pending line is stored before the new one
 * becomes currLine. cutPages also places images and views through placeItems, so pages must be cut
 * before they are drawn. Lines pile up until clear(), which a new chapter needs first.
 */
package com.solviro.reader.page;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;

import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.ReadFontView;
import com.spreada.utils.chinese.ZHConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页工具：先把一章的文字切成行(cutLines、addLine...)，再按页面高度把行分到各页(cutPages)，
 * 最后由 PageView 调用 drawPage 画出一页。
 * 每次切行得到的最后一行先留在 currLine 中，linefeed 时才作为段尾加入。
 * 分隔线、空行、图片和 view 的行也带一个不显示的 Word(段落是一个空格)，所以每行的 getWlist() 和每页第一行的段落都不为空。
 */
public class PageWorker {
    /**
     * cutPages reads the whole list, so lines from an earlier text stay on the pages unless
     * clear() has run.
     */
    private List<Line> lineList = new ArrayList<Line>();//切好的所有行
    /**
     * Each cutPages refills this list in place, so a list obtained from getPageList shows the new
     * pages.
     */
    private List<Page> pageList = new ArrayList<Page>();//分好的页
    private Line currLine;//还没有换行的当前行
    private Paint linePaint = new Paint();
    private Paint selectPaint = new Paint();
    private Paint spacePaint = new Paint();//非文字行中空 Word 的画笔

    public PageWorker() {
        selectPaint.setColor(Color.parseColor("#33999999"));
    }

    /**
     * 清空上一次的行和页，pageList 仍是同一个对象
     */
    public void clear() {
        lineList.clear();
        pageList.clear();
        currLine = null;
    }

    public List<Page> getPageList() {
        return pageList;
    }

    /**
     * @param flags 额外的 Paint 标志，例如 Paint.UNDERLINE_TEXT_FLAG
     */
    public Paint getPaint(Typeface typeface, int textSize, int color, boolean bold, int flags) {
        // Anti-aliasing is always on and flags are ORed onto it. bold sets fake bold, which
        // cutLines reads to treat text in this paint as a title.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | flags);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setFakeBoldText(bold);
        return paint;
    }

    /**
     * 把一段文字按宽度切成行。粗体的是标题；indent 时去掉段首空白，首行缩进两个字；
     * isAuthorWord 时是作者的话。阅读语言为繁体(config_read_language 为 zh_tw)时先转成繁体。
     */
    public void cutLines(String text, Paint paint, int w, boolean indent, boolean isAuthorWord) {
        // Closes any pending line, so the new paragraph never continues the previous one.
        linefeed();
        // Line breaks inside the text are dropped, so the paragraph is broken by width only. A
        // null text gives one empty line.
        String content = text == null ? "" : text.replace("\r", "").replace("\n", "");
        if (ConfigService.getStringValue("config_read_language", "").equals("zh_tw")) {
            content = ZHConverter.convert(content, ZHConverter.TRADITIONAL);
        }
        int indentWidth = 0;
        if (indent) {
            int blank = 0;
            // Strips leading whitespace, including the full-width space U+3000; the indent is then
            // added back as a fixed width.
            while (blank < content.length() && (Character.isWhitespace(content.charAt(blank)) || content.charAt(blank) == '\u3000')) {
                blank++;
            }
            content = content.substring(blank);
            // The width of two CJK characters in this paint, so the indent scales with the text
            // size.
            indentWidth = (int) paint.measureText("中中");
        }
        boolean isTitle = paint.isFakeBoldText();
        int start = 0;
        do {
            int lineIndent = (start == 0) ? indentWidth : 0;
            int count = 0;
            if (content.length() > 0) {
                // breakText counts how many characters from start fit; e.g. w 300, indent 40 and
                // 20px characters give 13 on the first line and 15 on each later line.
                count = paint.breakText(content, start, content.length(), true, w - lineIndent, null);
                // A width below one character gives 0; forcing 1 keeps start moving so the loop
                // ends, and that character overflows the line.
                if (count <= 0) {
                    count = 1;
                }
            }
            if (currLine != null) {
                lineList.add(currLine);
            }
            Line line = new Line();
            line.init(w);
            line.setIndent(lineIndent);
            line.setType(isAuthorWord ? Line.TYPE_AUTHOR_WORD : Line.TYPE_WORD);
            Word word = new Word(content, start, start + count, paint);
            line.addWord(word);
            line.setTitle(isTitle);
            line.setText(!isTitle && !isAuthorWord && !word.isSpace());
            line.setLineChange(start > 0);
            // Marks a short line, e.g. 100px of text in a 300px width.
            line.setWad(lineIndent + word.getWordWidth() < w / 2);
            currLine = line;
            start += count;
        } while (start < content.length());
    }

    /**
     * 换行：当前行作为段尾加入(空行不算段尾)
     */
    public void linefeed() {
        if (currLine != null) {
            if (!currLine.isEmpty() && !currLine.getWlist().get(0).isSpace()) {
                currLine.setEnd(true);
            }
            lineList.add(currLine);
            currLine = null;
        }
    }

    /**
     * 一条分隔线
     */
    public void addLine(int w) {
        linefeed();
        Line line = new Line();
        line.init(w);
        line.addWord(new Word(" ", 0, 0, spacePaint));
        line.setType(Line.TYPE_LINE);
        line.setHeight(2);
        line.setLineWidth(w);
        line.setColor(Color.parseColor("#b2b2b2"));
        currLine = line;
    }

    /**
     * 高为 height 的空行
     */
    public void addLine(int w, int height) {
        linefeed();
        Line line = new Line();
        line.init(w);
        line.addWord(new Word(" ", 0, 0, spacePaint));
        line.setHeight(height);
        line.setLineHeight(height);
        currLine = line;
    }

    /**
     * 一行显示若干个 view，gravity 为 Gravity.CENTER_HORIZONTAL 时居中
     */
    public void addViewLine(int w, List<View> viewList, int height, int gravity) {
        linefeed();
        Line line = new Line();
        line.init(w);
        line.addWord(new Word(" ", 0, 0, spacePaint));
        line.setType(Line.TYPE_VIEW_LIST);
        line.setViewList(viewList);
        line.setGravity(gravity);
        int lineWidth = 0;
        for (View view : viewList) {
            // Each view is measured at most w wide and exactly height high. The widths add up for
            // centring in placeItems, and if their sum exceeds w the centring offset goes
            // negative.
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            lineWidth += view.getMeasuredWidth();
        }
        line.setLineWidth(lineWidth);
        line.setHeight(height);
        line.setLineHeight(height);
        currLine = line;
    }

    /**
     * 一行显示若干张图片，行高至少为 height
     */
    public void addBitmapListLine(int w, List<Image> imageList, int height, int gravity) {
        linefeed();
        Line line = new Line();
        line.init(w);
        line.addWord(new Word(" ", 0, 0, spacePaint));
        line.setType(Line.TYPE_IMAGE_LIST);
        line.setImageList(imageList);
        line.setGravity(gravity);
        int lineWidth = 0;
        // Row height is height or the tallest image, whichever is larger; e.g. height 100 with
        // images 80 and 120 high gives 120.
        int lineHeight = height;
        for (Image image : imageList) {
            lineWidth += image.getWidth();
            if (image.getHeight() > lineHeight) {
                lineHeight = image.getHeight();
            }
        }
        line.setLineWidth(lineWidth);
        line.setHeight(lineHeight);
        line.setLineHeight(lineHeight);
        currLine = line;
    }

    public void cutPages(int h) {
        cutPages(h, ReadFontView.EnumReadVerticalSpacing.SPACING1);
    }

    /**
     * 按高度 h 分页。文字行之间留 行高/rate 的间距，例如行高 40、SPACING2(rate 2) 间距 20。
     */
    public void cutPages(int h, ReadFontView.EnumReadVerticalSpacing spacing) {
        // Stores the pending last line, which would otherwise be missing from the pages.
        linefeed();
        // lineList is kept, so cutPages can run again with another height or spacing.
        pageList.clear();
        Page page = new Page();
        for (int i = 0; i < lineList.size(); i++) {
            Line line = lineList.get(i);
            int space = 0;
            if (line.getType() == Line.TYPE_WORD || line.getType() == Line.TYPE_AUTHOR_WORD) {
                // Only text lines get spacing, computed by integer division: a 45-high line with
                // rate 2 gives 22.
                space = line.getHeight() / spacing.getRate();
            }
            // The test adds only the line's height, not its spacing; e.g. h 800, a page height of
            // 780 and a 40-high line start a new page. A line taller than h still goes onto an
            // empty page, so no line is lost.
            if (!page.isEmpty() && page.getHeight() + line.getHeight() > h) {
                pageList.add(page);
                page = new Page();
            }
            // placeItems needs the y fixed by pagination, so it runs after addLine.
            page.addLine(line, space);
            placeItems(line);
        }
        if (!page.isEmpty()) {
            pageList.add(page);
        }
    }

    /**
     * 分页后行的 y 已确定，排好图片和 view 的位置(相对于页面绘制区域)
     */
    private void placeItems(Line line) {
        // y is the text baseline, since drawPage draws text there, so the row's top is y minus
        // getBaseHeight.
        int top = line.getY() - line.getBaseHeight();
        int x = 0;
        // Centred rows start at half the free width, e.g. width 600 with items 400 wide start at
        // 100; other gravities start at 0.
        if ((line.getGravity() & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
            x = (line.getMaxWidth() - line.getLineWidth()) / 2;
        }
        if (line.getType() == Line.TYPE_IMAGE_LIST && line.getImageList() != null) {
            for (Image image : line.getImageList()) {
                image.setX(x);
                image.setY(top);
                x += image.getWidth();
            }
        } else if ((line.getType() == Line.TYPE_VIEW_LIST || line.getType() == Line.TYPE_AD_VIEW_LIST) && line.getViewList() != null) {
            for (View view : line.getViewList()) {
                // Views are laid out once per pagination with the sizes measured in addViewLine;
                // drawView only moves the canvas to these bounds.
                view.layout(x, top, x + view.getMeasuredWidth(), top + view.getMeasuredHeight());
                x += view.getMeasuredWidth();
            }
        }
    }

    /**
     * 画出一页
     */
    public void drawPage(Page page, Canvas canvas) {
        for (Line line : page.getList()) {
            int top = line.getY() - line.getBaseHeight();
            // The highlight is drawn first, so the line's content lies on top of it; it spans
            // getMaxWidth and the line's height.
            if (line.isSelect()) {
                canvas.drawRect(new Rect(0, top, line.getMaxWidth(), top + line.getHeight()), selectPaint);
            }
            switch (line.getType()) {
                case Line.TYPE_LINE:
                    linePaint.setColor(line.getColor());
                    canvas.drawRect(0, top, line.getLineWidth(), top + line.getHeight(), linePaint);
                    break;
                case Line.TYPE_IMAGE_LIST:
                    if (line.getImageList() != null) {
                        for (Image image : line.getImageList()) {
                            if (image.getBitmap() != null) {
                                canvas.drawBitmap(image.getBitmap(), image.getX(), image.getY(), null);
                            }
                        }
                    }
                    break;
                case Line.TYPE_VIEW_LIST:
                case Line.TYPE_AD_VIEW_LIST:
                    if (line.getViewList() != null) {
                        for (View view : line.getViewList()) {
                            drawView(view, canvas);
                        }
                    }
                    break;
                default:
                    int x = line.getIndent();
                    for (Word word : line.getWlist()) {
                        canvas.drawText(word.getRealContent(), x, line.getY(), word.getPaint());
                        x += word.getWordWidth();
                    }
                    // The end view follows the last word, so it is laid out again at each draw; it
                    // uses its measured size and must be measured beforehand.
                    if (line.getEndView() != null) {
                        View endView = line.getEndView();
                        endView.layout(x, top, x + endView.getMeasuredWidth(), top + endView.getMeasuredHeight());
                        drawView(endView, canvas);
                    }
                    break;
            }
        }
    }

    private void drawView(View view, Canvas canvas) {
        canvas.save();
        // view.draw paints from its own origin, so the canvas is moved to the bounds set by
        // layout, and save/restore keeps that shift from affecting later drawing.
        canvas.translate(view.getLeft(), view.getTop());
        view.draw(canvas);
        canvas.restore();
    }
}
