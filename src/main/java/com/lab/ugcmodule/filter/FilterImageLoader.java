/*
 * Native filter-engine image callback that resolves an image name against the directory of the
 * "ugc" download task and decodes that file into a bitmap. The engine calls loadImage to obtain
 * each bitmap and loadImageOK when it is done with it, and loadImageOK recycles it. A missing
 * task, task path or file yields a null bitmap.
 */
package com.lab.ugcmodule.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.wysaid.nativePort.CGENativeCallbackAdapter;
import org.wysaid.nativePort.CGENativeLibrary;

import video.core.base.util.io.IoUtils;
import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.download.DownloadItem;
import video.perfection.com.commonbusiness.download.DownloadManagerDelegate;

/**
 * 从 ugc 下载目录加载滤镜图片.
 */
public class FilterImageLoader {

    public static CGENativeLibrary.LoadImageCallback loadImageCallback = new CGENativeCallbackAdapter() {

        @Override
        public Bitmap loadImage(String name, Object arg) {
            if (Logger.isDebug()) {
                Log.i("wysaid", "Loading file: " + name);
            }
            Bitmap bmp = null;
            //--获取文件路径.
            DownloadItem item = DownloadManagerDelegate.getInstance().getTask("ugc");
            if (item == null) return bmp;
            String curPath = item.getPath();
            if (curPath == null) return bmp;
            // The name is appended to the task path with no separator added. For example, path
            // "/d/ugc/" and name "a.png" give "/d/ugc/a.png", so the stored path has to end with a
            // separator.
            File file = new File(curPath + name);
            if (file.exists()) {
                FileInputStream fileIs = null;
                try {
                    fileIs = new FileInputStream(file);
                    Logger.d("ModuleUGC", "load filter image>>>");
                    // decodeStream returns null when the data cannot be decoded. The stream is
                    // closed in finally whether decoding succeeds or not.
                    bmp = BitmapFactory.decodeStream(fileIs);
                } catch (FileNotFoundException ex) {

                }finally {
                    IoUtils.close(fileIs);
                }
            }
            return bmp;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            if (Logger.isDebug()) {
                Log.i("wysaid", "Loading bitmap over, you can choose to recycle or cache");
            }
            // Recycling frees the pixel memory, so nothing may use a bitmap after the engine has
            // handed it back here.
            bmp.recycle();
        }
    };

}
