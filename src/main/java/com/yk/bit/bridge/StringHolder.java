/*
 * Mutable holder whose only state is a public String field.
 */
package com.yk.bit.bridge;

/**
 * 获取 String 的桥梁
 */
public class StringHolder {
    public String content;

    public StringHolder(String content) {
        this.content = content;
    }
}
