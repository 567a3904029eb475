package com.daldevik.simpleplayer;

/**
 * The decoder a video is played with: the system player, the EXO-style hardware path or soft
 * decoding.
 */
public enum DecodeType {
    System, EXO, Soft
}
