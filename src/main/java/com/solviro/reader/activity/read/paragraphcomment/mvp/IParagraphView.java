/*
 * Declares the three callbacks through which a view receives results from ParagraphPresenter:
 * posting a paragraph comment, posting a reply, and fetching paragraph comment counts.
 */
package com.solviro.reader.activity.read.paragraphcomment.mvp;

import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.mvp.base.IBaseView;

import java.util.List;

/**
 * Callbacks from ParagraphPresenter.
 */
public interface IParagraphView extends IBaseView {
    void paragraphCommentSeccess(boolean isSuccess);//发布段评结果

    void paragraphReplySeccess(ParagraphEndInfo paragraphEndInfo);//发布回复 成功，失败时为 null

    void getParagraphCommentCountSuccess(List<ParagraphEndInfo> commentInfoList);//获取段评数量回调
}
