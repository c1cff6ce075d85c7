/*
 * Data holder for the balance reply: a status flag and a ResultBean with shell and money totals,
 * the conversion ratio, the withdrawal account and the selectable amounts. It has only getters, so
 * nothing here sets its fields; they are filled when the reply is parsed.
 */
package com.solviro.reader.activity.putForward;

import java.util.List;

/**
 * 黑豆余额（/beans/balance）：黑豆数、可提现余额、转换比例与可转换金额、提现账号和可选的提现金额
 */
public class ForwardBean {

    private boolean status;
    private ResultBean result;

    public boolean isStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int totalShell;//黑豆总数
        private double totalMoney;//可提现余额（元）
        private int ratio;//多少黑豆换1元
        private int transMoney;//本次可转换的金额（元）
        private int leftShell;//转换后剩余黑豆
        private boolean canModify;//提现账号、姓名能否修改
        private String name;//真实姓名
        private String account;//支付宝账号
        private List<TypesBean> types;//可选的提现金额

        public int getTotalShell() {
            return totalShell;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public int getRatio() {
            return ratio;
        }

        public int getTransMoney() {
            return transMoney;
        }

        public int getLeftShell() {
            return leftShell;
        }

        public boolean isCanModify() {
            return canModify;
        }

        public String getName() {
            return name;
        }

        public String getAccount() {
            return account;
        }

        public List<TypesBean> getTypes() {
            return types;
        }

        /**
         * One selectable withdrawal amount; ChoosePriceAdapter shows its money with the fraction
         * dropped and highlights the chosen one.
         */
        public static class TypesBean {
            private double money;//提现金额（元）

            public double getMoney() {
                return money;
            }
        }
    }
}
