package billing;

/**
 * Stand-in for the operator's billing service, which can't be had here.
 * It charges nothing and answers every request unpaid; only a test's own call to setPaid may change that.
 */
public class BillingService {

	private static boolean paid = false;

	/** Charges the given fee code and answers whether it was paid. */
	public static boolean pay(String feeCode) {
		return paid;
	}

	/** For tests only. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}
}
