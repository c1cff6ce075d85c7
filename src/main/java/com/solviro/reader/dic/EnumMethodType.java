/*
 * Picks how a request is sent. The constants carry no data, so code branches on the constant
 * itself.
 */
package com.solviro.reader.dic;

/**
 * 网络请求方式
 */
public enum EnumMethodType {
	GET,		//get 提交
	POST,		//post 提交
	POST_FILE,	//post 上传文件
	POST_JSON	//post json 提交
}
