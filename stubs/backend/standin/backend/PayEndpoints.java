package standin.backend;

/** The stand-in platform's endpoints for collecting payments: scanned codes, dynamic QR codes, their queries. */
final class PayEndpoints {
    private PayEndpoints() {
    }

    static void register(Backend b) {
    }
}
