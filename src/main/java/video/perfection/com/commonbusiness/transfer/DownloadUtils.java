package video.perfection.com.commonbusiness.transfer;

import okhttp3.ResponseBody;
import video.base.core.util.file.FileUtils;
import yixia.lib.core.util.AppContext;

import com.kg.v1.common.UrlUtils;

/**
 * Writes a downloaded body to the user's avatar file ({@link UrlUtils#getAvatarFile}).
 */
public final class DownloadUtils {

    private DownloadUtils() {
    }

    /**
     * False when the body could not be written whole.
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body) {
        return FileUtils.write(UrlUtils.getAvatarFile(AppContext.getContext()).getPath(), body.byteStream());
    }
}
