package com.welmevio.alienshooter.pay;

/**
 * Callback invoked once a payment finishes, reporting the result and the amount.
 */
public interface PaySuccess {

	/**
	 * 通知支付结果
	 *
	 * @param isSuccess 是否成功
	 * @param money 支付的钱
	 */
	public void paySuccess(boolean isSuccess,int money);
}
