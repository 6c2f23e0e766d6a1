package app.crypto;

/**
 * Carries a mode flag, a padding flag and a 32-long work buffer that are passed to block cipher
 * engine calls.
 */
public class CipherState {
    public int mode = 1;
    public boolean padding = true;
    public long[] workBuffer = new long[32];
}
