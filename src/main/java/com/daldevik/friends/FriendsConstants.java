/*
 * Holds three fixed string keys, each naming one friends-related play option.
 */
package com.daldevik.friends;

public interface FriendsConstants {
	String PLAY_MEDIA_ID = "FriendsPlayMediaId";
	String AUTO_ENTER_COMMENT = "FriendsAutoEnterComment";
	String CAN_SHARE_VIDEO_PLAY = "FriendsCanShareVideoPlay";

}
