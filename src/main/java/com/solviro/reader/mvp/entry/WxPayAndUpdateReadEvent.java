package com.solviro.reader.mvp.entry;

/**
 * EventBus 事件：微信支付后用户信息已刷新，阅读页需重新加载当前章节
 */
public class WxPayAndUpdateReadEvent {
}
