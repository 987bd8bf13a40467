/*
 * Constants set per distribution channel: one menu index, six payment indices numbered 0 to 5, the
 * fee code list, and game setting strings.
 */
package com.welmevio.alienshooter.pay;

/**
 * 
 * 此类中的常量由渠道配置
 * 
 */
public class ChannelConst {
	/**关于游戏*/
	public static final int MENU_IDX0 = 6;

	/**体验游戏*/
	public static final int PAY_IDX0 = 0;

	/**新手礼包*/
	public static final int PAY_IDX1 = 1;

	/**超级大礼*/
	public static final int PAY_IDX2 = 2;

	/**VIP会员*/
	public static final int PAY_IDX3 = 3;

	/**顶尖会员*/
	public static final int PAY_IDX4 = 4;

	/**
	 * Sixth payment index; FEE_NNME likewise holds six codes, matching the six values 0 to 5.
	 */
	public static final int PAY_IDX5 = 5;

	/**计费接口*/
	public static final String[] FEE_NNME = { "001", "007", "003", "004","005", "006" };

	/**——————————————游戏设置—————————————*/
	/**游戏名称*/
	public static final String GAME_NAME = "星际X战警";
	/**客服电话*/
	public static final String SERVICES_PHONE = "010-55501234";
	/**渠道访问地址*/
	public static final String CHANNEL_LINK = "http://g.10086.cn/a/?utm=pl3";
}
