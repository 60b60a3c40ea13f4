package com.umeng.message.entity;

/**
 * Stand-in for Umeng push's message: its custom payload.
 */
public class UMessage {

    public String custom;
}
