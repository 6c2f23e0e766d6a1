package standin.backend;

/** The stand-in platform's endpoints for bills, order details, receipts and refunds. */
final class BillEndpoints {
    private BillEndpoints() {
    }

    static void register(Backend b) {
    }
}
