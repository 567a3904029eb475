package com.lanveto.push.getui;

/**
 * A GeTui pass-through message: its id and its custom payload.
 */
public class GMessage {
    public String msg_id;
    public String custom;
}
