package com.smart.video.event;

/**
 * Posted by UserHomeActivity when it finds that the session ended while it was away.
 */
public class LogoutEvent {
}
