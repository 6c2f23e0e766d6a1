/*
 * Stand-in for the JunYu face library manager (not served by any registry): the pictures of the last
 * liveness check; there are none here.
 */
package com.junyufr.so;

public class JyFaceManager {
    private static final JyFaceManager INSTANCE = new JyFaceManager();

    public static JyFaceManager getInstance() {
        return INSTANCE;
    }

    public Object getPhotos() {
        return null;
    }
}
