package com.dallatia.network.dallatia.base;

import com.google.gson.annotations.SerializedName;

/**
 * 与协议对应, 请求外层数据: the request's fields travel under "data".
 */
public class BaseRequestBean<T> {

    @SerializedName("data")
    private T data;

    public void setData(T data) {
        this.data = data;
    }
}
