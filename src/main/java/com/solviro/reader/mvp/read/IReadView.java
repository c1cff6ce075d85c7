/*
 * Callbacks through which ReadPresenter hands the reading screen paragraph comment counts, the
 * outcome of posting a paragraph comment, and the outcome of posting a reply.
 */
package com.solviro.reader.mvp.read;

import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.mvp.base.IBaseView;

import java.util.List;

public interface IReadView extends IBaseView {
    void getParagraphCommentCountSuccess(List<ParagraphEndInfo> commentInfoList);//获取段评数量回调

    void sendParagraphCommentResult(boolean isSuccess, String msg);//发布段评结果

    void paragraphReplySeccess(ParagraphEndInfo paragraphEndInfo);//发布回复 成功
}
