/*
 * Base for HTTP callbacks that records the concrete subclass's generic result type at
 * construction. The constructor reads the type argument from the subclass's generic superclass and
 * canonicalises it with Gson into mType. The four abstract hooks then receive the request
 * lifecycle on the threads named in their comments.
 */
package com.yl.shuazhanggui.okhttp;

import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求回调基类。mType 是子类写在泛型里的结果类型，OkHttpHelper 用它交给 Gson 解析返回内容
 * （String 时直接返回原文）。
 */
public abstract class BaseCallback<T> {

    public Type mType;

    /**
     * 取出匿名子类（如 new FBSimpleCallBack<PayResult>(this){...}）写在父类泛型里的类型
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A subclass declared without a type argument has a plain Class as its superclass, so
        // construction fails with this exception.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Only the immediate superclass is read, and only its first argument is used. For new
        // X<PayResult>(){...}, the type comes from X<PayResult> and resolves to PayResult.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public BaseCallback() {
        // getClass() is the runtime subclass, so an instance must be a subclass that fixes the
        // type argument in its declaration.
        mType = getSuperclassTypeParameter(getClass());
    }

    /**
     * 请求发出之前（在调用线程上）
     */
    public abstract void onRequestBefore(Request request);

    /**
     * 网络失败（在 OkHttp 的工作线程上）
     */
    public abstract void onFailure(Request request, IOException e);

    /**
     * 收到响应，读取内容之前（在 OkHttp 的工作线程上）
     */
    public abstract void onResponse(Response response);

    /**
     * 请求成功并解析完成（在主线程上）
     */
    public abstract void onSuccess(Response response, T t);

    /**
     * HTTP 错误或解析失败（在主线程上）
     */
    public abstract void onError(Response response, int code, String msg, Exception e);
}
