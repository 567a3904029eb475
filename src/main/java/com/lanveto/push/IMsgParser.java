package com.lanveto.push;

/**
 * Checks a channel's message and fills its fields; null when the message is not to be shown.
 */
public interface IMsgParser<T> {
    IMessage parse(T msg);
}
