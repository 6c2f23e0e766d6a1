package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;

/**
 * Stand-in for a Bluetooth ESC/POS receipt printer (a device; not served by any registry): the printer end of
 * the app's Bluetooth socket. What the app writes to the socket is what this printer receives; it reads the
 * ESC/POS bytes (GBK text, settings, GS ( k QR codes, GS v 0 pictures) and adds what it prints to {@link Printed}.
 * While Printed.isFailing() it takes nothing and the write fails, as a printer in fault drops the link.
 * Under Robolectric a run or test pairs it with the app's socket before the app connects, e.g.
 *   BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);  // the device the app looks up
 *   shadowOf(d).setName("Printer"); shadowOf(adapter).setBondedDevices(Collections.singleton(d));
 *   shadowOf(d.createRfcommSocketToServiceRecord(SPP_UUID)).setOutputStream(new BluetoothPrinter());
 * (extends PipedOutputStream only because ShadowBluetoothSocket.setOutputStream takes one; no pipe is used).
 */
public class BluetoothPrinter extends PipedOutputStream {
    private static final Charset GBK = Charset.forName("GBK");
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream(); // bytes of an incomplete command
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();    // text of the current line
    private String qr;

    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) throws IOException {
        if (Printed.isFailing()) throw new IOException("printer fault");
        pending.write(b, off, len);
        byte[] buf = pending.toByteArray();
        int p = 0;
        int used;
        while (p < buf.length && (used = take(buf, p)) > 0) p += used;
        pending.reset();
        pending.write(buf, p, buf.length - p);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    /** Bytes used by what starts at p; 0 while the command is not all there yet. */
    private int take(byte[] b, int p) {
        int n = b.length - p;
        int c = b[p] & 0xff;
        if (c == 0x0A) {
            endLine();
            return 1;
        }
        if (c == 0x1B) { // ESC
            if (n < 2) return 0;
            int k = b[p + 1];
            if (k == '@' || k == '2') return 2;
            if (k == '$') return n < 4 ? 0 : 4;
            if (n < 3) return 0;
            if (k == 'd') {
                endLine();
                Printed.add("feed", String.valueOf(b[p + 2] & 0xff));
            }
            return 3;
        }
        if (c == 0x1D) { // GS
            if (n < 2) return 0;
            int k = b[p + 1];
            if (k == 'v') { // GS v 0 m xL xH yL yH data
                if (n < 8) return 0;
                int w = (b[p + 4] & 0xff) | (b[p + 5] & 0xff) << 8;
                int h = (b[p + 6] & 0xff) | (b[p + 7] & 0xff) << 8;
                if (n < 8 + w * h) return 0;
                endLine();
                Printed.add("bitmap", (w * 8) + "x" + h);
                return 8 + w * h;
            }
            if (k == '(') { // GS ( k pL pH cn fn data
                if (n < 5) return 0;
                int size = (b[p + 3] & 0xff) | (b[p + 4] & 0xff) << 8;
                if (n < 5 + size) return 0;
                if (b[p + 2] == 'k' && size >= 3 && b[p + 5] == 49) {
                    if (b[p + 6] == 80) qr = new String(b, p + 8, size - 3, Charset.forName("UTF-8"));
                    if (b[p + 6] == 81 && qr != null) {
                        endLine();
                        Printed.add("qr", qr);
                    }
                }
                return 5 + size;
            }
            if (n < 3) return 0;
            if (k == 'V') {
                endLine();
                Printed.add("cut", "");
            }
            return 3;
        }
        line.write(c);
        return 1;
    }

    private void endLine() {
        if (line.size() > 0) Printed.add("text", new String(line.toByteArray(), GBK));
        line.reset();
    }
}
