package com.veldalin.lingmeng.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.reflect.Type;

/**
 * The body of every server response: a status code (200 on success), a message and the data.
 * _typeParameter_ is not in the JSON: the converter sets it to the declared type of data, so an
 * empty value of that type can stand in for a null data.
 */
public class Root<T> {
    private int code;
    private String message;
    private T data;
    private Type _typeParameter_;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @JSONField(serialize = false, deserialize = false)
    public Type get_typeParameter_() {
        return _typeParameter_;
    }

    @JSONField(serialize = false, deserialize = false)
    public void set_typeParameter_(Type typeParameter) {
        this._typeParameter_ = typeParameter;
    }
}
