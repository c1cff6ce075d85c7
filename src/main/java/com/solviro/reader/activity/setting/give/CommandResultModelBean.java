/*
 * Holds the parsed reply of a code redemption: whether it succeeded and, if not, the prompt to
 * show.
 */
package com.solviro.reader.activity.setting.give;

/**
 * 口令兑换的返回
 */
public class CommandResultModelBean {

	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean {
		private boolean isRedeemSuccess;//是否兑换成功
		private String prompt;//失败提示

		public boolean isIsRedeemSuccess() {
			return isRedeemSuccess;
		}

		public String getPrompt() {
			return prompt;
		}
	}
}
