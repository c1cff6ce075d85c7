/*
 * A public-field holder for one paragraph's text, comment data and float-layer placement; callers
 * read and write the fields directly, with no checks.
 */
package com.solviro.reader.model.domain;

import com.solviro.reader.page.Line;

import java.util.List;

/**
 * 段落(段评)信息：选中或点击的段落及其段评数
 */
public class ParagraphEndInfo {

    public String content;//段落内容
    public String pmd5;//段落内容的md5，用来与服务器的段评对应
    public int commentCount;//段评数
    public boolean MineComment;//自己是否评论过
    public int floatX;//浮动层x坐标
    public int floatY;//浮动层y坐标
    public boolean floatUp;//浮动层在文字上方还是下方
    public List<Line> lines;//段落所在的行
}
