/*
 * Manages one SPP connection to a Bluetooth receipt printer. connect starts a ConnectThread that
 * blocks on the socket; on success connected stores the socket and stream, on failure
 * connectionFailed resets the state, and stop or a new connect discards a running attempt.
 * mConnectThread serves as a token: results from a thread that is no longer current are thrown
 * away. State, socket and stream are guarded by this object's lock, and every state change is also
 * posted to the Handler.
 */
package com.yl.shuazhanggui.BTPrinter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙打印机连接：在子线程里连接BluetoothDevice(SPP)，把状态、设备名和提示发给Handler。
 * 消息：what 1 = 状态变化(arg1 为 STATE_*)，what 4 = 设备名(Bundle "device_name")，what 5 = 提示(Bundle "toast")。
 */
public class BluetoothService {
    private static final String TAG = "BluetoothService";
    // 串口(SPP)服务的UUID，蓝牙小票打印机都用它
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // 连接状态
    public static final int STATE_NONE = 0;       // 未连接
    public static final int STATE_LISTEN = 1;     // 未连接（等待中）
    public static final int STATE_CONNECTING = 2; // 连接中
    public static final int STATE_CONNECTED = 3;  // 已连接

    // 发给Handler的消息
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    /**
     * All notices go through this caller-supplied Handler and arrive on its thread.
     */
    private final Handler mHandler;
    /**
     * Guarded by this object's lock; read by write to decide whether to send.
     */
    private int mState;
    /**
     * The running attempt; connected and connectionFailed compare against it to drop stale
     * results.
     */
    private ConnectThread mConnectThread;
    private BluetoothDevice mDevice;
    private BluetoothSocket mSocket;
    private OutputStream mOutStream;

    public BluetoothService(Context context, Handler handler) {
        mState = STATE_NONE;
        mHandler = handler;
    }

    /**
     * Posts a message on every call, even with an unchanged state, so listeners can be refreshed.
     */
    private synchronized void setState(int state) {
        mState = state;
        mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * 连接打印机，之前的连接先断开；已连着同一台打印机时只重报一次状态
     */
    public synchronized void connect(BluetoothDevice device) {
        // Same printer is matched by address; the name and CONNECTED state are re-sent without
        // reconnecting.
        if (mState == STATE_CONNECTED && mDevice != null && mDevice.getAddress().equals(device.getAddress())) {
            sendDeviceName(device);
            setState(STATE_CONNECTED);
            return;
        }
        // Clears the old token first, so a still-running previous attempt closes its socket when
        // it finishes.
        stop();
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        // connect holds the lock, so the new thread's connected or connectionFailed waits, and
        // CONNECTING is always posted before CONNECTED or NONE.
        setState(STATE_CONNECTING);
    }

    /**
     * 断开连接
     */
    public synchronized void stop() {
        // The thread is not interrupted; dropping the token makes its result ignored when
        // socket.connect returns.
        mConnectThread = null;
        closeSocket();
        // Avoids posting NONE again when already disconnected.
        if (mState != STATE_NONE) {
            setState(STATE_NONE);
        }
    }

    /**
     * 写数据到打印机，未连接时返回false
     */
    public boolean write(byte[] out) {
        // The stream is copied under the lock and written outside it, so a slow write does not
        // block connect, stop or getState.
        OutputStream os;
        synchronized (this) {
            if (mState != STATE_CONNECTED) return false;
            os = mOutStream;
        }
        try {
            os.write(out);
            os.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "写入打印机失败", e);
            synchronized (this) {
                // Tears down only if the failed stream is still current, so a connection made
                // meanwhile is not closed.
                if (mOutStream == os) {
                    closeSocket();
                    setState(STATE_NONE);
                }
            }
            return false;
        }
    }

    /**
     * Runs on the connect thread after socket.connect succeeds; getOutputStream may throw, which
     * run then handles.
     */
    private synchronized void connected(ConnectThread thread, BluetoothSocket socket, BluetoothDevice device) throws IOException {
        // A result from a replaced attempt closes its own socket and changes nothing.
        if (mConnectThread != thread) { // 已被新的连接或stop取代
            socket.close();
            return;
        }
        mConnectThread = null;
        mDevice = device;
        mSocket = socket;
        mOutStream = socket.getOutputStream();
        // Name is posted before the CONNECTED state, in the same order as the same-printer path in
        // connect.
        sendDeviceName(device);
        setState(STATE_CONNECTED);
    }

    /**
     * Not synchronized itself; it is only called from methods holding the lock.
     */
    private void sendDeviceName(BluetoothDevice device) {
        Message msg = mHandler.obtainMessage(MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_NAME, device.getName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Stale failures are ignored; a current one resets to NONE and then posts a toast.
     */
    private synchronized void connectionFailed(ConnectThread thread) {
        if (mConnectThread != thread) return;
        mConnectThread = null;
        setState(STATE_NONE);
        Message msg = mHandler.obtainMessage(MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(TOAST, "无法连接蓝牙打印机");
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Callers hold the lock; clears device, socket and stream together so no stale stream stays
     * reachable.
     */
    private void closeSocket() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "关闭连接失败", e);
            }
        }
        mDevice = null;
        mSocket = null;
        mOutStream = null;
    }

    /**
     * 连接线程：socket.connect()会阻塞，不能放在主线程
     */
    private class ConnectThread extends Thread {
        /**
         * This attempt's target; the outer mDevice is set only once the connection succeeds.
         */
        private final BluetoothDevice mDevice;

        ConnectThread(BluetoothDevice device) {
            mDevice = device;
        }

        @Override
        public void run() {
            BluetoothSocket socket = null;
            try {
                // RFCOMM socket on the serial-port UUID.
                socket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
                // Blocks until connected or failed, which is why this runs off the main thread.
                socket.connect();
                connected(this, socket, mDevice);
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "连接失败", e);
                // socket is null when creating it failed, so there is nothing to close.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e2) {
                        Log.e(TAG, "关闭连接失败", e2);
                    }
                }
                connectionFailed(this);
            }
        }
    }
}
