package standin.backend;

/** The stand-in platform's endpoints for bank-card payments on POS terminals and their syncing. */
final class CardEndpoints {
    private CardEndpoints() {
    }

    static void register(Backend b) {
    }
}
