/*
 * Loads and caches what stickers need to render: typefaces, decoded background bitmaps,
 * solid-colour blank bitmaps and the built-in sticker list unpacked from the app's "sticker" asset
 * folder. Background bitmaps are cached by item id and re-decoded when a cached one has been
 * recycled. loadStickersAsync fills the copy-on-write list returned by getStickers on a background
 * thread, so callers see an empty list until that run finishes. release empties every cache and
 * forgets the default typeface, so later calls load it again. Download paths and keys come from
 * the StickerLoader singleton.
 */
package com.lab.ugcmodule.sticker;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.MemoryFile;
import android.support.annotation.NonNull;
import android.support.annotation.ColorInt;
import android.support.v4.util.LruCache;
import android.util.TypedValue;

import yixia.lib.core.util.AppContext;
import com.kg.v1.download.bean.DownloadObject;
import video.base.core.util.file.FileUtils;
import com.lab.ugcmodule.R;
import com.lab.ugcmodule.model.MediaItem;
import com.lab.ugcmodule.record.RecordPaths;
import video.image.span.ListUtils;
import video.core.base.util.io.IoUtils;
import yixia.lib.core.util.Logger;
import yixia.lib.core.util.ThreadPoolManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import video.perfection.com.commonbusiness.db.StickerCfgModel;

public class StickerLoader2 {
	private static final String TAG = "StickerLoader";
	private static final String FONT_FILE_NAME = "FZLTTHJW.ttf";
	private String fontPath;
	private Typeface typeface = null;
	/**
	 * Looked up by font file name, at most 3 entries.
	 */
	private final LruCache<String, Typeface> typefaceCache = new LruCache<>(3);
	/**
	 * Keyed by "width*height", for example "720*96".
	 */
	private LruCache<String, Bitmap> blankBitmapCache = new LruCache<>(10);
	/**
	 * Keyed by MediaItem id; LruCache's default sizeOf counts each bitmap as 1, so this holds 16
	 * bitmaps whatever their pixel size.
	 */
	LruCache<String, Bitmap> stickerBitmapCache = new LruCache<>(16);
	/**
	 * Held around the whole asset load, so two queued runs cannot both fill the list.
	 */
	private final Object lock = new Object();
	/**
	 * Copy-on-write, so other threads can iterate the list while the background load appends to
	 * it.
	 */
	private List<MediaItem> stickers = new CopyOnWriteArrayList<>();

	/**
	 * 设置默认字体路径
	 *
	 * @param fontPath
	 */
	public void setFontPath(String fontPath) {
		this.fontPath = fontPath;
	}

	/**
	 * Resolves the font once and memoizes it: the bundled font in the sticker directory wins, the
	 * path from setFontPath is the fallback, and Typeface.DEFAULT is returned but not stored, so a
	 * failed load is retried on the next call.
	 */
	public Typeface getDefaultTypeface() {
		if (typeface != null) {
			return typeface;
		}
		File stickerPath = new File(RecordPaths.getStickerDir() + File.separator + FONT_FILE_NAME);
		// Starts at the sticker path so that, with no fontPath set, the existence check below
		// simply fails.
		File tempFile = stickerPath;
		if (stickerPath.exists() && stickerPath.isFile()) {
			tempFile = stickerPath;
		} else {
			if (fontPath != null) {
				tempFile = new File(fontPath);
			}
		}
		if (tempFile.exists() && tempFile.isFile()) {
			try {
				// Corrupt font files throw here; the error is swallowed so the DEFAULT fallback
				// applies.
				typeface = Typeface.createFromFile(tempFile);
			} catch (Throwable ignore) {
			}
		}
		return typeface == null ? Typeface.DEFAULT : typeface;
	}

	/**
	 * Treats extraInfo as a font file path (set for style 1005 in loadAssetStickers). Returns null
	 * when the item, path or regular file is missing, and DEFAULT_BOLD when the file cannot be
	 * parsed as a font.
	 */
	public Typeface loadStickerTypeface(MediaItem mediaItem) {
		if (mediaItem == null || mediaItem.extraInfo == null) {
			return null;
		}
		File tmpFile = new File(mediaItem.extraInfo);
		if (tmpFile.isFile()) {
			String fontName = tmpFile.getName();
			Typeface typeface = typefaceCache.get(fontName);
			if (typeface == null) {
				try {
					typeface = Typeface.createFromFile(tmpFile);
				} catch (Throwable th) {
					typeface = Typeface.DEFAULT_BOLD;
				}
			}
			return typeface;
		}
		return null;
	}

	/**
	 * 从缓存中获取Bitmap，缓存中没有时解码
	 *
	 * @param mediaItem
	 * @return
	 */
	public Bitmap getStickerBackground(@NonNull MediaItem mediaItem) {
		long startTime = System.currentTimeMillis();

		Bitmap bitmap = stickerBitmapCache.get(mediaItem.id);

		if (bitmap != null) {
			// A recycled bitmap cannot be drawn, so it is dropped and decoded again below.
			if (!bitmap.isRecycled()) {
				Logger.e("StickerLoader", "getStickerBg total time(cache):" + (System.currentTimeMillis() - startTime) + "ms");
				return bitmap;
			} else {
				stickerBitmapCache.remove(mediaItem.id); //清除cache
			}
		}

		// Type 1 decodes iconRes, type 2 decodes videoPath; any other type yields null and nothing
		// is cached.
		if (mediaItem.type == 1) {
			bitmap = decodeSource(mediaItem.iconRes);
		} else {
			if (mediaItem.type == 2) {
				bitmap = decodeSource(mediaItem.videoPath);
			} else {
				bitmap = null;
			}
		}

		if (bitmap != null) {
			if (bitmap.isRecycled()) {
				Logger.e("StickerLoader", "isRecycled");
			}
			stickerBitmapCache.put(mediaItem.id, bitmap);
			Logger.e("StickerLoader", "getStickerBg total time decode:" + (System.currentTimeMillis() - startTime) + "ms");
			return bitmap;
		}
		return null;
	}

	/**
	 * Repaints an existing bitmap of the same size when the cache holds a live one, otherwise
	 * allocates a new one and fills it with the colour.
	 */
	public Bitmap createBlankBitmap(int width, int height, @ColorInt int color) {
		Bitmap tmpBitmap = blankBitmapCache.get(Integer.toString(width) + "*" + Integer.toString(height));
		if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
			tmpBitmap.eraseColor(color);
		} else {
			blankBitmapCache.remove(Integer.toString(width) + "*" + Integer.toString(height));
			// ARGB_4444 uses two bytes per pixel, half of ARGB_8888.
			tmpBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			tmpBitmap.eraseColor(color);
		}

		return tmpBitmap;
	}

	public void release() {
		if (stickerBitmapCache != null) stickerBitmapCache.evictAll();
		if (blankBitmapCache != null) blankBitmapCache.evictAll();
		if (typefaceCache != null) typefaceCache.evictAll();
		if (typeface != null) typeface = null;
	}

	/**
	 * Schedules work only while the list is empty; duplicate schedules are harmless because
	 * loadAssetStickers rechecks under the lock.
	 */
	public void loadStickersAsync() {
		if (ListUtils.isEmpty(getStickers())) {
			ThreadPoolManager.getInstance().getBackgroundExecutor().execute(new Runnable() {
				@Override
				public void run() {
					synchronized (lock) {
						AssetManager am = AppContext.getContext().getAssets();
						loadAssetStickers(am);
					}
				}
			});
		}
	}

	public List<MediaItem> getStickers() {
		return stickers;
	}

	/**
	 * For each asset: derives an id, unzips the asset into its download path unless cfg.json is
	 * already there, parses the config and adds a MediaItem for configs of type 1. A failure on
	 * one asset deletes its directory and moves on to the next.
	 */
	private void loadAssetStickers(@NonNull AssetManager am) {
		if (!ListUtils.isEmpty(stickers)) return;
		try {
			String[] files = am.list("sticker");
			if (files != null && files.length > 0) {
				for (String fileName : files) {
					InputStream is = null;
					File file = null;
					FileReader fis = null;
					try {
						is = am.open("sticker/" + fileName);
						MediaItem media = new MediaItem();
						// Takes the single character right after the "sticker" prefix, e.g.
						// "sticker3.zip" gives substring(7, 8) = "3".
						media.id = fileName.substring("sticker".length(), "sticker".length() + 1);
						String strPath = StickerLoader.getInstance().getDownloadPath(media);
						file = new File(strPath);
						File cfgFile = new File(strPath + File.separator + "cfg.json");
						StickerCfgModel cfgModel = null;
						com.google.gson.Gson gson = new com.google.gson.Gson();
						// An already unpacked sticker reuses its cfg.json; only a fresh unzip
						// calls save() on the model.
						if (file.exists() && cfgFile.exists()) {
							if (cfgFile.isFile()) {
								fis = new FileReader(cfgFile);
								cfgModel = gson.fromJson(fis, StickerCfgModel.class);
								cfgModel.setSavePath(strPath);
								cfgModel.setSid(DownloadObject.buildId(StickerLoader.getDownloadKey(media)));
							}
						} else {
							FileUtils.unzip(is, strPath);
							if (cfgFile.isFile()) {
								fis = new FileReader(cfgFile);
								cfgModel = gson.fromJson(fis, StickerCfgModel.class);
								cfgModel.setSavePath(strPath);
								cfgModel.setSid(DownloadObject.buildId(StickerLoader.getDownloadKey(media)));
								cfgModel.save();
							}
						}
						// Each known style sets type 1, its own repeatCount and a cache key; a
						// type-1 config with another style is still added with default fields.
						if (cfgModel != null && cfgModel.getType() == 1) {
							if (cfgModel.getStyle() == 1002) {
								media.type = 1;
								media.repeatCount = 2003;
								media.cacheKey = R.drawable.edit_sticker_time3 + "";
							}

							if (cfgModel.getStyle() == 1005) {
								media.type = 1;
								media.repeatCount = 2000;
								media.iconRes = R.drawable.edit_sticker_wenzi4 + "";
								media.cacheKey = media.iconRes;
								// Read back later by loadStickerTypeface.
								media.extraInfo = cfgModel.getFontFilePath();
							}

							if (cfgModel.getStyle() == 1006) {
								media.type = 1;
								media.repeatCount = 2005;
								media.iconRes = Uri.fromFile(new File(cfgModel.getSavePath() + File.separator + cfgModel.getBgPath())).toString();
								media.cacheKey = media.iconRes;
							}
							media.enabled = true;
							media.loading = false;
							media.visible = false;
							media.source = "";
							stickers.add(media);
						}
						Logger.i("StickerLoader", "inner sticker complete!!!");
					} catch (Throwable tr) {
						// Removing the directory makes the next load unzip again instead of
						// reading a partial unpack.
						FileUtils.deleteFile(file, true);
						Logger.i("StickerLoader", "inner sticker init err>>>" + tr.toString());
					} finally {
						IoUtils.closeQuietly(is);
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException ignore) {
							}
						}
					}
				}
			}
		} catch (IOException ex) {
		}
	}

	private Bitmap decodeSource(@NonNull String iconUrL) {
		InputStream inputStream = null;
		if (iconUrL.startsWith("file://")) {
			String tmpUrl = Uri.parse(iconUrL).getPath();
			try {
				inputStream = new FileInputStream(tmpUrl);
			} catch (FileNotFoundException ignore) {
			}
		} else {
			Matcher matcher = Pattern.compile("[0-9]*").matcher(iconUrL);
			if (matcher.matches()) {
				try {
					TypedValue value = new TypedValue();
					inputStream = AppContext.getContext().getResources().openRawResource(Integer.valueOf(iconUrL), value);
				} catch (Throwable ignore) {
					inputStream = null;
				}
			}
		}
		if (inputStream != null) {
			try {
				// Decode errors are swallowed; the finally block closes the stream on both paths.
				return decodeStream(inputStream);
			} catch (Throwable ignore) {
			} finally {
				IoUtils.closeQuietly(inputStream);
			}
		}
		return null;
	}

	/**
	 * Created on first decode and shared by every later decode.
	 */
	BitmapFactory.Options decodeOptions;

	private Bitmap decodeStream(InputStream stream) {
		if (decodeOptions == null) {
			decodeOptions = createDecodeOptions(Bitmap.Config.ARGB_8888);
		}
		return BitmapFactory.decodeStream(stream, null, decodeOptions);
	}

	private BitmapFactory.Options createDecodeOptions(Bitmap.Config inPreferredConfig) {
		BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
		decodingOptions.inDither = true;
		decodingOptions.inPreferredConfig = inPreferredConfig;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Makes decoded bitmaps mutable so they can be drawn on; the field exists only from
			// API 11.
			decodingOptions.inMutable = true;
		}
		return decodingOptions;
	}

	/**
	 * Sizes the MemoryFile from available(), turns off purging so its contents are kept, and
	 * copies the stream in. Any failure is rethrown as IOException; the caller owns the returned
	 * MemoryFile.
	 */
	private static MemoryFile copyToMemoryFile(InputStream inputStream)
			throws IOException {
		OutputStream outputStream = null;
		try {
			int available = inputStream.available();
			MemoryFile memoryFile = new MemoryFile(null, available);
			memoryFile.allowPurging(false);
			outputStream = memoryFile.getOutputStream();
			IoUtils.copy(inputStream, outputStream);
			return memoryFile;
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			IoUtils.closeQuietly(outputStream);
		}
	}

	private Method fileDescriptorMethod;

	/**
	 * Finds MemoryFile's getFileDescriptor reflectively and caches the Method after the first
	 * successful lookup; lookup errors propagate.
	 */
	private Method getFileDescriptorMethod() throws Exception {
		if (fileDescriptorMethod == null) {
			try {
				fileDescriptorMethod = MemoryFile.class
						.getDeclaredMethod("getFileDescriptor");
			} catch (Exception e) {
				throw e;
			}
		}
		return fileDescriptorMethod;
	}

	private FileDescriptor getFileDescriptor(MemoryFile memoryFile)
			throws Exception {
		try {
			Object obj = getFileDescriptorMethod().invoke(memoryFile);
			return (FileDescriptor) obj;
		} catch (Exception e) {
			throw e;
		}
	}
}
