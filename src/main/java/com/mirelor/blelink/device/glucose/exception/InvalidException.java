/*
 * A checked exception that carries an integer error code and an optional Data payload. The (msg,
 * data) constructor defaults the code to CODE_DATA_INVALID, and every constructor passes through
 * the three-argument one.
 */
package com.mirelor.blelink.device.glucose.exception;

import com.mirelor.blelink.device.glucose.parser.Data;

/**
 * 默认异常{@link #CODE_DATA_INVALID CODE_DATA_INVALID}<br>
 * 异常可附带数据{@link #data data}
 */
public class InvalidException extends Exception {

    public static final int CODE_DATA_INVALID = 1;
    /**
     * Each code is the previous one plus one, so they run from 1 (CODE_DATA_INVALID) to 7
     * (CODE_OP_UNCOMPLETED); inserting a code shifts every later value.
     */
    public static final int CODE_OP_INVALID = CODE_DATA_INVALID + 1;
    public static final int CODE_OP_UNKNOWN = CODE_OP_INVALID + 1;
    public static final int CODE_PARSE_DATA_ERROR = CODE_OP_UNKNOWN + 1;
    public static final int CODE_NO_CONNECTED_DEVICE = CODE_PARSE_DATA_ERROR + 1;
    public static final int CODE_SYNCING = CODE_NO_CONNECTED_DEVICE + 1;
    public static final int CODE_OP_UNCOMPLETED = CODE_SYNCING + 1;

    private final int code;
    private final Data data;

    public InvalidException(String msg, Data data) {
        this(CODE_DATA_INVALID, msg, data);
    }

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public InvalidException(int code, String msg) {
        // No payload is supplied here, so getData returns null for exceptions built this way.
        this(code, msg, null);
    }

    public InvalidException(int code, String msg, Data data) {
        super(msg);
        this.code = code;
        this.data = data;
    }

}
