/*
 * Holds one parsed page of gifted coin and voucher records, plus whether code redemption is open.
 * The records sit under result.rf, together with a haveNextPage flag for paging.
 */
package com.solviro.reader.activity.setting.give;

import java.util.List;

/**
 * 赠币/书券记录（分页）；status 为 1 时成功
 */
public class GiveCoinBean {

	private int status;
	private ResultBean result;

	public int getStatus() {
		return status;
	}

	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean {
		private boolean isOpenCommandExchange;//是否开放口令兑换
		private RfBean rf;

		public boolean isIsOpenCommandExchange() {
			return isOpenCommandExchange;
		}

		public RfBean getRf() {
			return rf;
		}

		public static class RfBean {
			private boolean haveNextPage;
			/**
			 * The records of this page, in the order the server sent them.
			 */
			private List<ItemsBean> items;

			public boolean isHaveNextPage() {
				return haveNextPage;
			}

			public List<ItemsBean> getItems() {
				return items;
			}

			public static class ItemsBean {
				/**
				 * Given in whole units; effectDays and expiresTime describe how long the grant
				 * lasts.
				 */
				private int amount;//数量
				private String description;
				private String statusValue;//"ces-1" 正常可用
				private String statusDesc;
				private int effectDays;//有效天数
				private String expiresTime;//到期时间
				private boolean onlyClient;//仅限客户端使用

				public int getAmount() {
					return amount;
				}

				public String getDescription() {
					return description;
				}

				public String getStatusValue() {
					return statusValue;
				}

				public String getStatusDesc() {
					return statusDesc;
				}

				public int getEffectDays() {
					return effectDays;
				}

				public String getExpiresTime() {
					return expiresTime;
				}

				public boolean isOnlyClient() {
					return onlyClient;
				}
			}
		}
	}
}
