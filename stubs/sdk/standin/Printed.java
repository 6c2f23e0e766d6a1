package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in record of what the device printers were given (no printer exists under Robolectric).
 * Every printer stand-in (POS printer SDKs, payment apps that print, the Bluetooth printer) adds what it is
 * given here, in order; the run's `printed` step and the tests read and clear it. When told to fail, the
 * printer stand-ins report a printer fault through the callback their SDK uses.
 */
public final class Printed {
    private static final List<String> lines = new ArrayList<>();
    private static boolean failing;

    private Printed() {
    }

    /** kind: "text", "qr", "bar", "bitmap", "feed", "cut", "raw" …; content: what was given. */
    public static synchronized void add(String kind, String content) {
        lines.add(kind + ": " + content);
    }

    /** What was printed since the last call, in order. */
    public static synchronized List<String> take() {
        List<String> out = new ArrayList<>(lines);
        lines.clear();
        return out;
    }

    public static synchronized void setFailing(boolean fail) {
        failing = fail;
    }

    public static synchronized boolean isFailing() {
        return failing;
    }
}
