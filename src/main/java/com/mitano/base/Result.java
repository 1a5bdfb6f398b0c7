package com.mitano.base;

/** The backend's answer: code (SUCCESS when it went well), msg, and the data asked for. */
public class Result<T> {
    public static final int SUCCESS = 200;
    /**
     * Gson leaves code at 0 when the answer has none, and 0 is not SUCCESS.
     */
    public int code;
    public String msg;
    public T data;
}
