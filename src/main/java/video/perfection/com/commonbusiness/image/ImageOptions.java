package video.perfection.com.commonbusiness.image;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.kg.v1.device.DeviceInfo;

import video.perfection.com.commonbusiness.R;

/**
 * Factory methods for Glide request options. Each call builds a new RequestOptions, so a caller
 * can change the result without affecting other callers.
 */
public class ImageOptions {
	
	public static RequestOptions transparentPlaceholderOptions() {
		return new RequestOptions()
				.format(DeviceInfo.getImageConfig())
				.placeholder(R.drawable.transparent);
	}
	
	public static RequestOptions playListPlaceholderOptions() {
		return new RequestOptions()
				.format(DeviceInfo.getImageConfig())
				.placeholder(playListBackgroundRes());
	}
	
	public static int playListBackgroundRes() {
		return R.drawable.square_play_list_background_for_playing;
	}
	
	public static int userIconDefaultRes() {
		return R.mipmap.user_info_icon_default;
	}
	
	public static int placeholderColorRes() {
		return R.drawable.item_placeholder_color;
	}
	
	/**
	 * A user's avatar, with the default user icon until it is loaded.
	 */
	public static RequestOptions avatarOptions() {
		return new RequestOptions()
				.format(DeviceInfo.getImageConfig())
				.placeholder(userIconDefaultRes());
	}

	public static int userIconDefaultLoginRes() {
		return R.mipmap.user_info_icon_default_login;
	}
	
	/**
	 * Builds the same options as transparentPlaceholderOptions.
	 */
	public static RequestOptions transparentPlaceholderWithCache() {
		return new RequestOptions()
				.format(DeviceInfo.getImageConfig())
				.placeholder(R.drawable.transparent);
	}
	
	public static RequestOptions skipMemoryOptions() {
		return new RequestOptions().skipMemoryCache(true);
	}
	
	/**
	 * Loads at half the target size, for example 200x150 for a 400x300 view.
	 */
	public static RequestOptions thumbnailOptions() {
		return new RequestOptions()
				.sizeMultiplier(0.5f)
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE);
	}
}
