/*
 * Holds the lines of one laid-out page and answers touch queries against them. addLine stacks
 * lines downward, giving each its baseline y and adding to the page height and text length, so
 * lines must be added in top-to-bottom order. The hit tests use Constants.offx and offy to
 * translate between screen touch coordinates and line coordinates. checkBitmapClick and
 * checkParagraphBitmapClick test images, views and paragraph-end views by id, and checkOnTouchLine
 * finds the paragraph under a touch and returns a ParagraphEndInfo carrying its text, key, comment
 * count, lines and float position.
 */
package com.solviro.reader.page;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 分页之后各个属性的数据封装
 */
public class Page {
    /**
     * Lines in top-to-bottom order; init clears the list in place.
     */
    private List<Line> list = new ArrayList<>();
    private int height = 0;
    private int textLength = 0;

    @Override
    public String toString() {
        return "Page{" +
                "list=" + list +
                ", height=" + height +
                ", textLength=" + textLength +
                '}';
    }

    /**
     * 初始化清除数据
     */
    public void init() {
        list.clear();
        height = 0;
        textLength = 0;
    }

    public List<Line> getList() {
        return list;
    }


    public String getPageString() {
        if(list==null)return null;
        // Each line adds only its first word's content with no separator, and a line without words
        // adds the text "null" through string concatenation.
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            str += list.get(i).getLineString();
        }
        return str;
    }

    public void addLine(Line line, int space) {
        list.add(line);
        // y is the baseline and space is added after every line, including the last. For example,
        // with a page height of 100, a line of height 35 and baseHeight 28, and a space of 10, y
        // becomes 128 and the page height becomes 145.
        line.setY(height + line.getBaseHeight());
        height += line.getHeight() + space;
        textLength += line.getTextLength();
    }

    public int getTextLength() {
        return textLength;
    }

    public int getHeight() {
        return height;
    }


    public boolean isEmpty() {
        if (list.size() == 0) return true;
        return false;
    }

    /**
     * 点击的是插图和插图文字共用的接口 一行带多个图片
     */
    public boolean checkBitmapClick(float x, float y ,int id) {
        // True when any image or view on this page with the given id contains the point, using
        // bounds shifted by offx and offy with exclusive edges. break leaves only the inner loop;
        // the outer loop keeps scanning, which cannot turn a true result false.
        boolean flag = false;
        for (int i = 0; i < list.size(); i++) {
            Line line = list.get(i);
            if (line.getType() == Line.TYPE_IMAGE_LIST) {
                if(line.getImageList()==null)continue;
                 for(int j=0;j<line.getImageList().size();j++){
                    Image img = line.getImageList().get(j);
                    LogUtil.logd("click", String.format("x=%f, y=%f", x, y));
                    LogUtil.logd("img", String.format("x=%f, y=%f", img.getX(), img.getY()));
                    // Only entries whose id matches are tested, so id picks one image even when a
                    // line holds several.
                    if(img.getId()!=id)continue;
                    float rightX = img.getX() + img.getWidth() + Constants.offx;
                    float leftX = img.getX() + Constants.offx;
                    float topY = img.getY() + Constants.offy;
                    float bottomY = img.getY() + img.getHeight() + Constants.offy;
                    LogUtil.logd("img", String.format("rightX=%f, leftX=%f, topY=%f, bottomY=%f", rightX, leftX, topY, bottomY));
                    if (x > leftX && x < rightX && y > topY && y < bottomY) {
                        flag = true;
                        break;
                    }
                }
            } else if(line.getType() == Line.TYPE_VIEW_LIST || line.getType() == Line.TYPE_AD_VIEW_LIST){
                if(line.getViewList()==null)continue;
                for(int j=0;j<line.getViewList().size();j++){
                    View view = line.getViewList().get(j);
                    if(view.getId()!=id)continue;
                    float rightX = view.getX() + view.getWidth() + Constants.offx;
                    float leftX = view.getX() + Constants.offx;
                    float topY = view.getY() + Constants.offy;
                    float bottomY = view.getY() + view.getHeight() + Constants.offy;
                    if (x > leftX && x < rightX && y > topY && y < bottomY) {
                        flag = true;
                        break;
                    }
                }
            }
        }

        return flag;
    }

    public boolean checkParagraphBitmapClick(float x, float y,int id) {
        // Tests only the end views of lines marked end, matched by id, with the same offset and
        // exclusive-edge rule; the first hit stops the scan.
        boolean flag = false;
        for (int i = 0; i < list.size(); i++) {
            Line line = list.get(i);
            if (line.isEnd() && line.getEndView() != null) {
                View bitmapView = line.getEndView();
                if(bitmapView.getId()!=id)continue;
                float rightX = bitmapView.getX() + bitmapView.getWidth() + Constants.offx;
                float leftX = bitmapView.getX() + Constants.offx;
                float topY = bitmapView.getY() + Constants.offy;
                float bottomY = bitmapView.getY() + bitmapView.getHeight() + Constants.offy;
                if (x > leftX && x < rightX && y > topY && y < bottomY) {
                    flag = true;
                    break;
                }

            }
        }
        return flag;
    }

    public ParagraphEndInfo checkOnTouchLine(Context mcontext,float x, float y0) {
        // Moves the touch into line coordinates, the reverse of the offsets that the click checks
        // add to the bounds.
        float x0 = x - Constants.offx;
        float y = y0 - Constants.offy;
        String pcontent = "";
        List<Line> addLines = new ArrayList<>();
        Line line = null;
        for (int i = 0; i < list.size(); i++) {
            line = list.get(i);
            // A line is hit from its top (y minus baseHeight) down to two thirds of its height
            // below the baseline. For example, y 128, baseHeight 28 and height 35 accept 100
            // through 151 (128+23). The first line that matches wins.
            int linetop = line.getY()- line.getBaseHeight();
            if (y>=linetop&&y<=line.getY() + line.getHeight() * 2 / 3) {
                if (line.getWlist().size() > 0) {
                    pcontent = line.getWlist().get(0).getContent();
                }
                break;
            }
        }


        // Every line whose first word's content equals pcontent is gathered as one paragraph. If
        // no line was hit, pcontent stays empty and only lines with empty first-word content
        // match.
        for (int i = 0; i < list.size(); i++) {
            line = list.get(i);
            if (line != null && line.getWlist().size() > 0) {
                if (((Word) line.getWlist().get(0)).getContent().equals(pcontent)) {
                    addLines.add(line);
                }
            }
        }

        if (addLines.size() > 0) {
            int commentSize = 0;
            for (int i = 0; i < addLines.size(); i++) {
                line = addLines.get(i);
                // On the end line, a touch right of the first word's width plus the end view's
                // width plus the indent, and below the line's top, returns null. Otherwise the
                // count is parsed from the end view's tv_idea_count text, and Integer.parseInt
                // throws NumberFormatException if that text is not a number.
                if (line.isEnd()){
                    int lineWidth = line.getWlist().get(0).getWordWidth();
                    if(line.hasIdea()) {
                        lineWidth+=line.getEndView().getWidth();
                    }
                    if(x0>lineWidth+line.getIndent()&&y>line.getY()-line.getBaseHeight()){
                        return null;//图片上了不予回应
                    }else{
                        View endView = line.getEndView();
                        if(endView!=null) {
                            TextView view = (TextView) endView.findViewById(R.id.tv_idea_count);
                            commentSize = Integer.parseInt(view.getText().toString());
                        }
                    }
                }

            }
            int rel = 0;
            /**
             * 把图片位置固定住 需要求出能中间的x轴绝对位置
             */
            if (addLines.size() == 1) {//只有一行 直接居中图片
                int width = mcontext.getResources().getDisplayMetrics().widthPixels;
                Line singleLine = addLines.get(0);
                int mindt = singleLine.getIndent();
                int mlength = singleLine.getLineWidthWithoutTail()-mindt;
                int targetLeftX = width/2-Constants.offx -mindt- mlength/2;
                rel = targetLeftX;
            }

            boolean more = false;
            int offset = Constants.offy;
            // y0 starts at the first line's baseline minus offy. If that is under 45dp, y0 moves
            // to the last line's baseline plus 1.2 times offy and floatUp is false; otherwise
            // floatUp is true.
            y0 = addLines.get(0).getY() - Constants.offy;
            int h = DensityUtil.dip2px(45);
            if (y0 < h) {
                y0 = addLines.get(addLines.size() - 1).getY();
                y0 += offset * 1.2f;
                more = false;
            } else {
                more=true;
            }

            // Outside fullscreen mode, whose setting defaults to true, the status bar height is
            // added to y0.
            if(!ConfigService.getBooleanValue("config_read_fullscreen", true))
                y0+=ReaderApplication.getInstance().getStatusBarHeight();

            ParagraphEndInfo paragraphStatus = new ParagraphEndInfo();
            paragraphStatus.commentCount = commentSize;
            paragraphStatus.content = pcontent;
            paragraphStatus.floatY = (int) y0;
            paragraphStatus.floatX = -rel;//点击按钮 移动到中间
            // The key is an MD5 of the shared first-word content, matched against the pmd5 values
            // that ReadPresenter.getAllCommentNum reads.
            paragraphStatus.pmd5 = MD5.MD5(pcontent);//pmd5
            paragraphStatus.lines = addLines;
            paragraphStatus.floatUp = more?true:false;//只想文字上方还是下方
            return paragraphStatus;
        } else {
            return null;
        }
    }
}
