/*
 * Describes one laid-out line as the slice [start, end) of its paragraph's full text. The slice's
 * full width and its leading blank width are measured once with the given Paint at construction.
 * Because every line keeps the whole paragraph, lines of the same paragraph can be matched by
 * their content.
 */
package com.solviro.reader.page;

import android.graphics.Paint;

/**
 * 一行之中的一段文字。content 是整个段落的文字，start 到 end 是本行显示的部分，
 * 所以同一段落的各行 content 相同（段落的选择和段评都靠它对应）。
 */
public class Word {
    private String content;//整个段落
    private int start;//本行在段落中的起始位置
    private int end;//本行在段落中的结束位置(不含)
    private Paint paint;
    private int wordWidth;//本行文字的宽度
    private int leftSpace;//本行开头空白字符的宽度

    public Word(String content, int start, int end, Paint paint) {
        this.content = content;
        this.start = start;
        this.end = end;
        this.paint = paint;
        // Both widths come from the slice only, so start and end must lie within content or
        // substring throws.
        String realContent = getRealContent();
        this.wordWidth = (int) paint.measureText(realContent);
        int blank = 0;
        // Counts the leading blanks; e.g. a line starting with two ideographic spaces gives blank
        // = 2, and leftSpace is the width of those two characters.
        while (blank < realContent.length() && isBlank(realContent.charAt(blank))) {
            blank++;
        }
        this.leftSpace = (int) paint.measureText(realContent, 0, blank);
    }

    private static boolean isBlank(char c) {
        // Character.isWhitespace already accepts the ideographic space but rejects the no-break
        // space, so the no-break space is added here.
        return Character.isWhitespace(c) || c == '\u3000' || c == '\u00a0';
    }

    /**
     * 返回整个段落的文字
     */
    public String getContent() {
        return content;
    }

    /**
     * 返回本行实际显示的文字
     */
    public String getRealContent() {
        return content.substring(start, end);
    }

    /**
     * 返回段落从本行开始剩下的文字
     */
    public String getRestContent() {
        return content.substring(start);
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getTextLength() {
        return end - start;
    }

    public Paint getPaint() {
        return paint;
    }

    public int getWordWidth() {
        return wordWidth;
    }

    public int getLeftSpace() {
        return leftSpace;
    }

    /**
     * 本行只有空白(空行)
     */
    public boolean isSpace() {
        // trim only drops ASCII whitespace and control characters, so ideographic spaces are
        // removed separately; a no-break space still counts as text here.
        return getRealContent().trim().replace("\u3000", "").length() == 0;
    }

    @Override
    public String toString() {
        return getRealContent();
    }
}
