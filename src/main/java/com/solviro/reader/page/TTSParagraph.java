/*
 * Plain data holder for one piece of text handed to text-to-speech. It carries flags for whether
 * the paragraph ends on this page and whether this is the page's last piece, plus the word count
 * at which the page counts as read.
 */
package com.solviro.reader.page;

/**
 * 朗读时的一句(一段)文字
 * fullParagraph：是否是完整的段落(段尾在本页)
 * last：是否是本页最后一句
 * lastWord：朗读进度到达这个字数时，本页读完
 */
public class TTSParagraph {
    private String content;
    private boolean fullParagraph;
    private boolean last;
    private int lastWord;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isFullParagraph() {
        return fullParagraph;
    }

    public void setFullParagraph(boolean fullParagraph) {
        this.fullParagraph = fullParagraph;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public int getLastWord() {
        return lastWord;
    }

    public void setLastWord(int lastWord) {
        this.lastWord = lastWord;
    }

    /**
     * 内容的字数，没有内容时为0
     */
    public int getCountentLength() {
        // Null content counts as zero length, so callers can add up lengths before content is set.
        return content == null ? 0 : content.length();
    }

    @Override
    public String toString() {
        return "TTSParagraph{" +
                "content='" + content + '\'' +
                ", fullParagraph=" + fullParagraph +
                ", last=" + last +
                ", lastWord=" + lastWord +
                '}';
    }
}
