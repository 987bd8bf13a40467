package com.welmevio.alienshooter.pay;

/**
 * Callback invoked once a payment finishes, reporting the result and the payment index.
 */
public interface PaySuccess {

	/**
	 * 通知支付结果
	 *
	 * @param isSuccess 是否成功
	 * @param nPayIdx 支付序号
	 */
	public void paySuccess(boolean isSuccess,int nPayIdx);
}
