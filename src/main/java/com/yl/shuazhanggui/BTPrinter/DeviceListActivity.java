/*
 * Lists already-paired Bluetooth devices and returns the address of the one tapped. onCreate fills
 * a display adapter and a parallel address list in the same order, so a tapped row position
 * indexes straight into addresses; backing out leaves the cancelled result set at the start.
 */
package com.yl.shuazhanggui.BTPrinter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.myView.BToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 列出已配对的蓝牙设备，点选后把设备地址(EXTRA_DEVICE_ADDRESS)返回给调用者
 */
public class DeviceListActivity extends Activity {
    // 返回的Intent中设备地址的key
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    /**
     * Parallel to the adapter rows: index i holds the address shown in row i.
     */
    private final List<String> addresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_device_list);
        // 未选择时返回取消
        setResult(Activity.RESULT_CANCELED);

        // Null when the device has no Bluetooth, and the screen closes at once.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            BToast.show("本机不支持蓝牙");
            finish();
            return;
        }
        // Each row shows the name and the address on two lines.
        ArrayAdapter<String> devices = new ArrayAdapter<>(this, R.layout.bt_device_item);
        try {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                devices.add(device.getName() + "\n" + device.getAddress());
                addresses.add(device.getAddress());
            }
        } catch (SecurityException e) {
            BToast.show("没有蓝牙权限");
        }
        ListView list = (ListView) findViewById(R.id.bt_paired_list);
        list.setAdapter(devices);
        list.setOnItemClickListener(mDeviceClickListener);
        // The empty hint is shown only when no address was collected.
        if (addresses.isEmpty()) {
            findViewById(R.id.bt_empty).setVisibility(View.VISIBLE);
        }
    }

    // 点选设备：返回其地址
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };
}
