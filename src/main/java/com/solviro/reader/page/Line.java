/*
 * Mutable record for one laid-out row of a reading page: its words, or its images or views, its
 * measured height and baseline, its indent and its absolute y. addWord appends text and grows the
 * height and baseline to fit the tallest font seen so far, while also summing the text length.
 * Page.addLine later sets y from the page's running height plus this baseline. init and reset
 * clear an instance so it can be reused: init empties the words and the geometry for a new maximum
 * width, while reset clears only the type and layout attributes.
 */
package com.solviro.reader.page;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 在start到end中 作为一个重复的段落子集
 */

public class Line {
    /**
     * Values for type, which init and reset both return to TYPE_WORD (0). Page.checkBitmapClick
     * reads imageList for TYPE_IMAGE_LIST and viewList for the two view-list types.
     */
    public static final int TYPE_WORD = 0;
    public static final int TYPE_LINE = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_AUTHOR_WORD = 3;
    public static final int TYPE_CUSTOM_WORD = 4;//自定义文字
    public static final int TYPE_IMAGE_LIST = 5;//一行显示多张图片
    public static final int TYPE_VIEW_LIST = 6;
    public static final int TYPE_AD_VIEW_LIST = 7;
    /**
     * Created once and never reassigned; init clears it in place, so a list obtained from getWlist
     * sees the clearing.
     */
    private List<Word> wlist = new ArrayList<Word>();//一行之中文字的list
    private boolean end;//是否结束
    private int lineHeight;//行的高度
    private int lineWidth;
    /**
     * Set by addWord from font metrics or by setHeight. It is separate from lineHeight, which
     * changes only through setLineHeight and reset.
     */
    private int height;//高度
    private int baseHeight;//基准线高度
    private int textLength;//本行文字的长度

    private int indent;//缩进
    /**
     * Baseline position set by Page.addLine, not the line's top; the top is y minus baseHeight, as
     * Page.checkOnTouchLine computes it.
     */
    private int y;//绝对位置的y

    private int maxWidth;
    private int gravity;
    private int id;

    private int type;
    private int color;
    private int bitmapMargin;

    /**
     * Neither init nor reset clears this, so a reused line keeps its end view until setEndView
     * replaces it, and hasIdea and Page's paragraph checks keep seeing it.
     */
    private View endView;//段尾view
    private List<Image> imageList;//这里是一行之中展示

    private List<View> viewList;

    private boolean hasBottomLine;
    private boolean select;//是否选中
    private boolean title;//是否是标题
    private boolean text;//是否是正文
    private boolean lineChange;//是否是自动换行产生的行(段落中间的行)
    private boolean wad;//行宽不足(文字不到半行)

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public boolean isText() {
        return text;
    }

    public void setText(boolean text) {
        this.text = text;
    }

    public boolean isLineChange() {
        return lineChange;
    }

    public void setLineChange(boolean lineChange) {
        this.lineChange = lineChange;
    }

    public boolean isWad() {
        return wad;
    }

    public void setWad(boolean wad) {
        this.wad = wad;
    }

    public boolean isSelectorStart() {
        return selectorStart;
    }

    public void setSelectorStart(boolean selectorStart) {
        this.selectorStart = selectorStart;
    }

    public boolean isSelectorEnd() {
        return selectorEnd;
    }

    public void setSelectorEnd(boolean selectorEnd) {
        this.selectorEnd = selectorEnd;
    }

    public boolean selectorStart;//是否是选中外边界
    public boolean selectorEnd;//是否是选中的末尾

    @Override
    public String toString() {
        return "Line{" +
                "wlist=" + wlist +
                ", end=" + end +
                ", lineHeight=" + lineHeight +
                ", lineWidth=" + lineWidth +
                ", height=" + height +
                ", textLength=" + textLength +
                '}';
    }

    /**
     * 初始化reset
     */
    public void init(int maxWidth) {
        // Unlike reset, this leaves lineHeight, lineWidth, color, endView, viewList and every
        // boolean flag untouched.
        wlist.clear();
        textLength = 0;
        indent = 0;
        y = 0;
        baseHeight = 0;
        height = 0;
        this.maxWidth = maxWidth;
        end = false;
        type = 0;
        id = 0;
        gravity = 0;
        bitmapMargin = 0;
        imageList = null;
    }

    public void reset() {
        // The words, height, baseline, text length, y, indent and flags stay as they are; only the
        // type and layout attributes below are cleared.
        type = 0;
        id = 0;
        gravity = 0;
        lineHeight = 0;
        lineWidth = 0;
        bitmapMargin = 0;
        imageList = null;
    }

    public int getHeight() {
        return height;
    }

    public int getBaseHeight() {
        return baseHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }


    public List<Word> getWlist() {
        return wlist;
    }

    /**
     * 返回本行第一个word的实际内容
     */
    public String getLineString() {
        // Reads only the first entry of wlist; later words are ignored.
        if (wlist == null || wlist.size() == 0) return null;
        return wlist.get(0).getRealContent();
    }


    public int getTextLength() {
        return textLength;
    }


    public int getIndent() {
        return indent;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void addWord(Word word) {
        // The metrics are truncated to int before subtracting, and ascent is negative. For
        // example, ascent -28.4 and descent 7.6 give value 7-(-28)=35 and base 28. height and
        // baseHeight only ever grow, so the line fits the largest font among its words.
        int value = (int) word.getPaint().descent() - (int) word.getPaint().ascent();
        int base = -(int) word.getPaint().ascent();
        if (height < value)
            height = value;
        if (baseHeight < base)
            baseHeight = base;
        wlist.add(word);
        textLength += word.getTextLength();
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     *
     * @return 获取本行上文字部分的长度 并且不含有右言的长度
     */
    public int getLineWidthWithoutTail() {
        // Sums every word's width, subtracts the first word's left space, then adds indent. For
        // example, widths 40 and 60 with a left space of 4 and an indent of 20 give
        // 40+60-4+20=116. An empty line returns just indent.
        int l = 0;
        int size = getWlist().size();
        for (int i = 0; i < size; i++) {
            Word word = getWlist().get(i);
            l += word.getWordWidth();
            if (i == 0) {
                l -= word.getLeftSpace();
            }
        }
        return l + indent;
    }

    public boolean isEmpty() {
        if (wlist.size() == 0) return true;
        return false;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {

        return gravity;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {

        return type;
    }

    public boolean hasBottomLine() {
        return hasBottomLine;
    }

    public void setBottomLine(boolean hasBottomLine) {
        this.hasBottomLine = hasBottomLine;
    }

    public void setColor(int color) {

        this.color = color;
    }

    public int getColor() {

        return color;
    }

    public void setLineHeight(int lineHeight) {

        this.lineHeight = lineHeight;
    }

    public int getLineHeight() {

        return lineHeight;
    }

    public void setLineWidth(int lineWidth) {

        this.lineWidth = lineWidth;
    }

    public int getLineWidth() {

        return lineWidth;
    }

    public void setId(int id) {

        this.id = id;
    }

    public int getId() {

        return id;
    }

    public List<Image> getImageList() {

        return imageList;
    }

    public void setImageList(List<Image> imageList) {

        this.imageList = imageList;
    }

    public List<View> getViewList() {
        return viewList;
    }

    public void setViewList(List<View> viewList) {
        this.viewList = viewList;
    }

    public int getBitmapMargin() {

        return bitmapMargin;
    }

    public void setBitmapMargin(int bitmapMargin) {

        this.bitmapMargin = bitmapMargin;
    }


    public View getEndView() {
        return endView;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setEndView(View endView) {
        this.endView = endView;
    }


    public boolean hasIdea() {
        // True whenever endView is set, whether or not the line is marked end; Page tests isEnd
        // separately.
        if (endView != null) {
            return true;//有想法
        } else {
            return false;
        }
    }
}
