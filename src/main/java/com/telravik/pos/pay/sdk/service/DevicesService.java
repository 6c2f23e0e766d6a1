/*
 * Binds to an installed device service and uses its printer and scanner for the caller, sharing
 * one binding between overlapping requests. Each public request goes through init, which counts a
 * reference. It then runs the request at once when the printer is already connected, or queues it
 * until onServiceConnected fetches the printer and scanner. Every completion path calls
 * unregister, which drops one reference and unbinds only when none remain; listeners are told
 * after that release.
 */
package com.telravik.pos.pay.sdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.chinapnr.aidl.deviceService.AidlDeviceService;
import com.chinapnr.aidl.printer.AidlPrinter;
import com.chinapnr.aidl.printer.AidlPrinterListener;
import com.chinapnr.aidl.scanner.AidlScanner;
import com.chinapnr.aidl.scanner.AidlScannerListener;
import com.telravik.pos.pay.sdk.listener.DgPrintListener;
import com.telravik.pos.pay.sdk.listener.DgScanListener;
import com.telravik.pos.pay.sdk.printer.VectorPrinting;
import com.telravik.pos.pay.sdk.printer.line.Line;
import com.telravik.pos.pay.sdk.utils.AndroidUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 硬件服务
 */
public class DevicesService {

  private final String servicePackageName = "com.chinapnr.npos.service";
  private final Context mContext; // 上下文
  private volatile static DevicesService instance;
  private ConnectCallBack connectCallBack;
  private AidlPrinter printer;
  private AidlScanner mAidlScanner;
  private Disposable dispose;
  /**
   * Number of requests currently using the binding; init increments it and each unregister
   * decrements it.
   */
  private int bindCount;

  private DevicesService(Context context) {
    // Only the application context is kept, since the static singleton lives as long as the
    // process.
    this.mContext = context.getApplicationContext();
  }

  public static DevicesService getInstance(Context context) {
    if (instance == null) {
      synchronized (DevicesService.class) {
        if (instance == null) {
          instance = new DevicesService(context);
        }
      }
    }
    return instance;
  }

  /**
   * 调用硬件sdk前初始化服务
   */
  private void init(ConnectCallBack connectCallBack) {
    // Without the service package the request ends here: no callback runs and bindCount is not
    // changed.
    if (!AndroidUtils.isAppInstalled(mContext, servicePackageName)) {
      Toast.makeText(mContext, "未安装支付服务", Toast.LENGTH_SHORT).show();
      return;
    }
    // When already connected, binding again gets no connected callback, so the callback runs now.
    if (bindCount++ > 0 && printer != null) {
      connectCallBack.success();
      return;
    }
    // The callback is stored before binding. onServiceConnected runs it, after any still waiting.
    ConnectCallBack pending = this.connectCallBack;
    this.connectCallBack = pending == null ? connectCallBack : () -> {
      pending.success();
      connectCallBack.success();
    };
    // bindCount has already been incremented by the check above, even on this path that binds.
    bindSdkService();
  }

  /**
   * 调用打印
   *
   * @param context 上下文
   * @param list 打印字段
   * @param dgPrintListener 回调
   */
  public void doPrint(Context context, List<Line> list, DgPrintListener dgPrintListener) {
    // Rendering and printing run on an io thread inside the Observable, and results are observed
    // on the main thread, where the binding is released before the listener is told.
    init(()-> dispose = Observable.create(emitter -> {
      //返回结果
      PrintResult result = new PrintResult();
      //生成图片资源
      List<Bitmap> bitmaps = VectorPrinting.getInstance(context).createBitmap(list);
      // 打印模版
      Map<String, Bitmap> maps = new HashMap<>();
      StringBuilder scriptBuilder = new StringBuilder();
      // Example: two bitmaps of 384x200 and 384x120 give the script lines "*image l 384*200
      // path:PIC0" and "*image l 384*120 path:PIC1", and the map binds PIC0 and PIC1 to those
      // bitmaps.
      for (int i = 0; i < bitmaps.size(); i++) {
        maps.put("PIC" + i, bitmaps.get(i));
        scriptBuilder.append("*image l ")
            .append(bitmaps.get(i).getWidth())
            .append("*")
            .append(bitmaps.get(i).getHeight())
            .append(" path:PIC").append(i).append("\n");
      }
      // A fixed terminator line closes the script after the image entries.
      scriptBuilder.append("!CHINAPNRPRNOVER");
      // Each listener callback emits one result and then completes, so the subscriber runs once
      // for a finished or failed print.
      printer.printScript(scriptBuilder.toString(), maps, new AidlPrinterListener.Stub() {
        @Override
        public void onError(int errorCode, String msg) {
          result.result = false;
          result.code = errorCode;
          result.errMsg = msg;
          emitter.onNext(result);
          emitter.onComplete();
        }

        @Override
        public void onFinish() {
          result.result = true;
          emitter.onNext(result);
          emitter.onComplete();
        }
      });
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object -> {
          Log.i("TEST","打印结束");
          unregister();
          PrintResult printResult = (PrintResult) object;
          if (printResult.result) {
            if (dgPrintListener != null) {
              dgPrintListener.success();
            }
          } else {
            if (dgPrintListener != null) {
              dgPrintListener.fail(printResult.code, printResult.errMsg);
            }
          }
        }, throwable -> {
          // Exceptions thrown while rendering or calling the printer, such as a RemoteException
          // from printScript, arrive here and are reported as code -1 with the exception message.
          throwable.printStackTrace();
          Log.i("TEST","打印异常"+throwable.getMessage());
          unregister();
          if (dgPrintListener != null) {
            dgPrintListener.fail(-1, throwable.getMessage());
          }
        }));
  }

  /**
   * 调用扫码
   * @param cameraType 为true时scanType传1，否则传0
   * @param codeType 扫码类型
   * @param outTime 识读超时时间
   * @param dgScanListener 回调
   */
  public void startScan(boolean cameraType, int codeType, int outTime, DgScanListener dgScanListener) {
    init(() -> {
      //扫码参数
      Bundle bundle = new Bundle();
      // scanType is 1 when cameraType is true and 0 otherwise; isBill is always sent as true.
      if (cameraType) {
        bundle.putInt("scanType", 1);
      } else {
        bundle.putInt("scanType", 0);
      }
      bundle.putInt("codeType", codeType);
      bundle.putInt("timeout", outTime);
      bundle.putBoolean("isBill", true);
      try {
        mAidlScanner.startScan(bundle, new AidlScannerListener.Stub() {
          @Override
          public void onSuccess(Bundle bundle) {
            String code = bundle.getString("barcode");
            Log.i("TEST","扫码成功:"+code);
            unregister();
            // Prefixes are stripped by length: ]Q2\000026 is 10 characters and \000026 is 7, so
            // ]Q2\000026ABC becomes ABC. The second check runs on whatever the first leaves.
            if (code.startsWith("]Q2\\000026")) {
              code = code.substring(10);
            }
            if (code.startsWith("\\000026")) {
              code = code.substring(7);
            }
            if(dgScanListener!=null){
              dgScanListener.onSuccess(code);
            }
          }

          @Override
          public void onError(int errorCode, String errorMsg) {
            Log.i("TEST","扫码失败:"+errorMsg);
            unregister();
            if(dgScanListener!=null){
              dgScanListener.onError(errorCode, errorMsg);
            }
          }

          @Override
          public void onCancel() {
            Log.i("TEST","扫码取消");
            unregister();
            if(dgScanListener!=null){
              dgScanListener.onCancel();
            }
          }

          @Override
          public void onTimeout() {
            Log.i("TEST","扫码超时");
            unregister();
            if(dgScanListener!=null){
              dgScanListener.onTimeout();
            }
          }
        });

      } catch (RemoteException e) {
        e.printStackTrace();
        Log.i("TEST","扫码失败:"+e.getMessage());
        unregister();
        if(dgScanListener!=null){
          dgScanListener.onError(-1, e.getMessage());
        }
      }
    });
  }

  /**
   * 绑定硬件服务
   */
  private void bindSdkService() {
    // Binds by action and explicit package, and BIND_AUTO_CREATE starts the service if needed. The
    // result arrives later in sdkConnection.
    Log.i("TEST","绑定支付服务");
    Intent intent = new Intent();
    intent.setAction("com.chinapnr.DeviceService");
    intent.setPackage(servicePackageName);
    mContext.bindService(intent, sdkConnection, Context.BIND_AUTO_CREATE);
  }

  /**
   * 解绑硬件服务
   */
  private void unregister() {
    Log.i("TEST","解绑支付服务");
    // The binding is kept while other operations still use it.
    if (bindCount > 0 && --bindCount > 0) {
      return;
    }
    // Reached when the last reference is released, or when bindCount is already 0. The cached
    // interfaces and any waiting callback are cleared before unbinding.
    connectCallBack = null;
    printer = null;
    mAidlScanner=null;
    mContext.unbindService(sdkConnection);
  }

  /**
   * 服务初始化回调
   */
  private interface ConnectCallBack {

    void success();
  }

  private final ServiceConnection sdkConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      try {
        Log.i("TEST","支付服务绑定成功");
        AidlDeviceService aidlService = AidlDeviceService.Stub.asInterface(service);
        printer = AidlPrinter.Stub.asInterface(aidlService.getPrinter());
        mAidlScanner = AidlScanner.Stub.asInterface(aidlService.getScanner());
        // The waiting callbacks run once; a later connect of the same binding finds none.
        ConnectCallBack callBack = connectCallBack;
        connectCallBack = null;
        if(callBack!=null){
          callBack.success();
        }
      } catch (RemoteException e) {
        e.printStackTrace();
        Log.i("TEST","获取服务异常");
        // Forcing the count to 1 makes the following unregister unbind completely and drop every
        // waiting request, whatever the count was.
        bindCount = 1;
        unregister();
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      Log.i("TEST","支付服务断开连接");
      // On disconnect the interfaces are cleared, but bindCount is left as is and the service
      // stays bound.
      connectCallBack = null;
      printer = null;
      mAidlScanner = null;
    }
  };


  /**
   * Carries the printer outcome from the listener thread to the subscriber; code and errMsg are
   * set only on error.
   */
  private static class PrintResult {

    public boolean result;
    public int code;
    public String errMsg;

  }


}
