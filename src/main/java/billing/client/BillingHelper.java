package billing.client;

/**
 * Companion of BillingClientWrapper. ActivitySub keeps a field of this type and calls nothing on it,
 * so it has no members.
 */
public class BillingHelper {
}
