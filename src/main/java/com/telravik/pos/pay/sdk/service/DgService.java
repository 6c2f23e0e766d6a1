/*
 * Opens pages and runs transactions through a cashier app's bound service, binding on demand and
 * unbinding after each use. Each public call goes through init, which stores one callback and runs
 * it at once if the helper is already bound. Otherwise the callback runs after onServiceConnected
 * assigns the helper. open releases the binding 500 ms later on the main thread, while doTrans
 * cancels that pending release and unbinds when the transaction callback arrives.
 */
package com.telravik.pos.pay.sdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.telravik.pos.pay.sdk.listener.DgPayListener;
import com.telravik.pos.pay.sdk.utils.AndroidUtils;
import com.telravik.pos.pay.service.DgPayCallback;
import com.telravik.pos.pay.service.DgPayHelper;

public class DgService {

  private final String dgPackageName = "com.telravik.pos.cashier";
  private final Context context; // 上下文
  private volatile static DgService instance;
  private DgPayHelper dgPayHelper;
  /**
   * Holds only the latest request's callback, so a new init replaces one still waiting for the
   * connection.
   */
  private DgConnectCallBack dgConnectCallBack;
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Kept as one Runnable instance so that removeCallbacks in doTrans can cancel the release posted
   * by open.
   */
  private final Runnable delayedUnregister = this::unregister;

  private DgService(Context context) {
    this.context = context.getApplicationContext();
  }

  public static DgService getInstance(Context context) {
    if (instance == null) {
      synchronized (DgService.class) {
        if (instance == null) {
          instance = new DgService(context);
        }
      }
    }
    return instance;
  }

  /**
   * 调用斗拱前初始化服务
   */
  private void init(DgConnectCallBack dgConnectCallBack) {
    // Without the app installed, the request is dropped after a toast and no callback runs.
    if (!AndroidUtils.isAppInstalled(context, dgPackageName)) {
      Toast.makeText(context, "未安装收银台应用", Toast.LENGTH_SHORT).show();
      return;
    }
    this.dgConnectCallBack = dgConnectCallBack;
    // 如果AIDL已经初始化，直接进行下一步
    if (dgPayHelper != null) {
      // 服务没有解绑，返回成功
      Log.i("TEST","服务未解绑");
      dgConnectCallBack.success();
    } else {
      // 服务未初始化
      register();
    }
  }

  /**
   * 绑定服务
   */
  private void register() {
    Log.i("TEST","绑定斗拱服务");
    Intent intent = new Intent();
    intent.setAction("com.telravik.pos.cashier.DgPayService");
    intent.setPackage(dgPackageName);
    context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
  }

  /**
   * 解绑服务
   */
  public void unregister() {
    Log.i("TEST","解绑斗拱服务");
    // Unbinding here is unconditional, with no reference count as in DevicesService.
    dgPayHelper = null;
    dgConnectCallBack = null;
    context.unbindService(connection);
  }


  /**
   * 打开页面
   *
   * @param path 页面参数
   */
  public void open(String path) {
    init(() -> {
      try {
        dgPayHelper.openPage(path);
        // 延时解绑服务
        handler.postDelayed(delayedUnregister, 500);
      } catch (Exception e) {
        e.printStackTrace();
        Log.i("TEST","打开页面失败:"+e.getMessage());
        unregister();
      }
    });
  }

  /**
   * 进行交易
   *
   * @param transType 交易类型
   * @param params 交易参数
   * @param dgPayListener 结果回调
   */
  public void doTrans(String transType, String params, DgPayListener dgPayListener) {
    // 交易结束时再解绑，取消打开页面后的延时解绑
    handler.removeCallbacks(delayedUnregister);
    init(() -> {
      try {
        // The response string is passed on unchanged, and the binding is released before the
        // listener sees it.
        dgPayHelper.doTrans(transType, params, new DgPayCallback.Stub() {
          @Override
          public void callback(String response) {
            Log.i("TEST","交易回调:"+response);
            unregister();
            if (dgPayListener != null) {
              dgPayListener.callback(response);
            }
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
        Log.i("TEST","做交易失败:"+e.getMessage());
        unregister();
        // On a thrown exception, the listener gets the exception message in place of a response.
        if (dgPayListener != null) {
          dgPayListener.callback(e.getMessage());
        }
      }

    });
  }

  private final ServiceConnection connection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      Log.i("TEST","斗拱支付服务绑定成功");
      // The callback is read from the field at connect time, so the request from the most recent
      // init is the one that runs.
      dgPayHelper = DgPayHelper.Stub.asInterface(service);
      if (dgConnectCallBack != null) {
        dgConnectCallBack.success();
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      Log.i("TEST","斗拱服务断开连接");
      dgPayHelper = null;
      dgConnectCallBack = null;
    }
  };

  /**
   * 斗拱服务初始化回调
   */
  public interface DgConnectCallBack {

    void success();
  }

}
