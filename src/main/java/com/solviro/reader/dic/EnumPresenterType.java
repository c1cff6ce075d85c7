/*
 * Keys the presenters that can be built. The constants carry no data, and each 若初 variant is a
 * separate key from its base one.
 */
package com.solviro.reader.dic;

/**
 * Presenters that PresenterFactory.createPresenter can build.
 */
public enum EnumPresenterType {
	BOOKFANSPRESENTER,				//书籍粉丝
	BOOKLIBRARYNEWPRESENTER,		//书库分类
	BOOKLIBRARYNEWPRESENTERRUOCHU,	//书库分类（若初）
	BOOKSORTPRESENTER,				//分类书籍列表
	BOOKSORTPRESENTERRUOCHU,		//分类书籍列表（若初）
	CARDCENTERPRESTER,				//卡券中心
	FOLLOWFANSPRESENTER,			//关注和粉丝
	USERCOMMENTPRESENTER			//我的书评
}
