/*
 * Holds a string-to-string HashMap in a Serializable object; setMap stores the given reference,
 * and getMap returns null until then.
 */
package com.mirelor.common.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 描述：Map序列化解析数据调用工具类
 */
public class SerializableMap implements Serializable {
    private HashMap<String, String> map;

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}
