/*
 * Lets the user pick a paired Bluetooth printer and hands its address to WorkService's work thread
 * to connect. Tapping choose first checks that the adapter exists and is on, and asks the system
 * to turn it on if not; a successful enable result goes straight on to the device list. The
 * address chosen there is passed to connectBt. The status text is driven by MHandler, which is
 * registered with WorkService in onCreate and removed in onDestroy, so status messages reach this
 * screen only while it is alive.
 */
package com.yl.shuazhanggui.activity.setting;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yl.shuazhanggui.BTPrinter.BluetoothService;
import com.yl.shuazhanggui.BTPrinter.DeviceListActivity;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.WorkService;

import java.lang.ref.WeakReference;

/**
 * 蓝牙打印机连接：选择已配对的打印机，通过WorkService连接
 */
public class ConnectBTPairedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that tell apart the two results handled in onActivityResult.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    private TextView bt_status;//连接状态
    /**
     * Set by MESSAGE_DEVICE_NAME and shown when the connected state arrives.
     */
    private String mConnectedDeviceName;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_bt_paired);

        Button button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        findViewById(R.id.bt_choose).setOnClickListener(this);
        bt_status = (TextView) findViewById(R.id.bt_status);
        // Reflects a connection made before this screen opened; otherwise the layout's own text
        // stays until a state message comes in.
        if (WorkService.workThread != null && WorkService.workThread.isConnected()) {
            bt_status.setText("已连接");
        }

        // The handler holds the activity only weakly, so WorkService keeping it does not keep the
        // closed screen in memory.
        mHandler = new MHandler(this);
        WorkService.addHandler(mHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.bt_choose://选择打印机
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null) {
                    BToast.show("本机不支持蓝牙");
                } else if (!adapter.isEnabled()) {
                    // Turning Bluetooth on goes through the system dialog; its result comes back
                    // as REQUEST_ENABLE_BT and continues to the device list.
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
                } else {
                    startActivityForResult(new Intent(this, DeviceListActivity.class), REQUEST_CONNECT_DEVICE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:// 连接选中的打印机
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String address = data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    // No address in the result means there is nothing to connect.
                    if (address == null) break;
                    // If the work thread is not up yet, the service is started and the user asked
                    // to try again; the chosen address is not kept.
                    if (WorkService.workThread == null) {
                        startService(new Intent(this, WorkService.class));
                        BToast.show("打印服务启动中，请稍后再试");
                    } else {
                        WorkService.workThread.connectBt(address);
                    }
                }
                break;
            case REQUEST_ENABLE_BT:// 蓝牙已打开后再选择打印机
                if (resultCode == Activity.RESULT_OK) {
                    // Same step as tapping choose with Bluetooth already on.
                    startActivityForResult(new Intent(this, DeviceListActivity.class), REQUEST_CONNECT_DEVICE);
                } else {
                    BToast.show("蓝牙未打开");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further status messages from being sent to this closed screen.
        WorkService.delHandler(mHandler);
        mHandler = null;
    }

    /**
     * 显示WorkService转来的蓝牙状态(what 1/4/5)
     */
    static class MHandler extends Handler {
        /**
         * Once the activity is collected, get returns null and handleMessage drops the message.
         */
        WeakReference<ConnectBTPairedActivity> mActivity;

        MHandler(ConnectBTPairedActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ConnectBTPairedActivity theActivity = mActivity.get();
            if (theActivity == null) return;
            switch (msg.what) {
                case BluetoothService.MESSAGE_STATE_CHANGE:
                    switch (msg.arg1) {
                        case BluetoothService.STATE_CONNECTED:
                            // The name comes from an earlier MESSAGE_DEVICE_NAME message.
                            theActivity.bt_status.setText("已连接：" + theActivity.mConnectedDeviceName);
                            break;
                        case BluetoothService.STATE_CONNECTING:
                            theActivity.bt_status.setText("连接中...");
                            break;
                        // Every state other than connected or connecting reads as not connected.
                        default:
                            theActivity.bt_status.setText("未连接");
                            break;
                    }
                    break;
                case BluetoothService.MESSAGE_DEVICE_NAME:
                    theActivity.mConnectedDeviceName = msg.getData().getString(BluetoothService.DEVICE_NAME);
                    BToast.show("已连接到 " + theActivity.mConnectedDeviceName);
                    break;
                case BluetoothService.MESSAGE_TOAST:
                    BToast.show(msg.getData().getString(BluetoothService.TOAST));
                    break;
            }
        }
    }
}
