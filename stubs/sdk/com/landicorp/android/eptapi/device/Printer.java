/*
 * Stand-in for the Landi A8 built-in printer of the Landi EPT API (not served by any registry): records
 * the text, QR/bar codes and paper feeds it is given in standin.Printed; while Printed.isFailing() its
 * status is 1 (fault) and it prints nothing. The app's PrinterImpl (LandiA8Device) prints through it.
 */
package com.landicorp.android.eptapi.device;

import com.landicorp.android.eptapi.exception.RequestException;

import standin.Printed;

public class Printer {
    private static final Printer printer = new Printer();

    public static Printer getInstance() {
        return printer;
    }

    /** 0: ready; 1: fault. */
    public int getStatus() throws RequestException {
        return Printed.isFailing() ? 1 : 0;
    }

    /** large: double-size characters. Each printed line is recorded; blank lines are paper only. */
    public void printText(String text, boolean large) throws RequestException {
        if (Printed.isFailing()) return;
        for (String line : text.split("\n")) {
            if (line.length() > 0) Printed.add("text", line);
        }
    }

    public void printQrCode(String code) throws RequestException {
        if (!Printed.isFailing()) Printed.add("qr", code);
    }

    public void printBarCode(String code) throws RequestException {
        if (!Printed.isFailing()) Printed.add("bar", code);
    }

    public void feedLine(int lines) throws RequestException {
        if (!Printed.isFailing()) Printed.add("feed", String.valueOf(lines));
    }
}
