package com.solviro.reader.mvp.entry;

/**
 * EventBus 事件：微信支付返回，充值页刷新用户信息
 */
public class WxPayEvent {
}
