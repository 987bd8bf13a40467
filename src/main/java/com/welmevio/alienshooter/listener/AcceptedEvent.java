package com.welmevio.alienshooter.listener;

/**
 * 通用事件接口
 * 
 */

public interface AcceptedEvent {
	/**
	 * 接收事件
	 * 
	 * @param p
	 *            接收的参数
	 * @缪说明 void
	 */
	public void acceptedEvent(Object p);
}
