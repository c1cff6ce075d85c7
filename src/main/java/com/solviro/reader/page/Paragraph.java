/*
 * Holds one paragraph's text together with the font size and colour it is drawn with.
 */
package com.solviro.reader.page;

/**
 * 一个段落的文字，以及显示它的字号和颜色
 */
public class Paragraph {
    private String content;
    public int fontSize;
    public int fontColor;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
