package tv.yixia.base.localserver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanveto.push.L;

import tv.yixia.base.localserver.interceptor.Interceptor;
import tv.yixia.base.localserver.http.HttpServer;
import tv.yixia.base.localserver.http.Request;
import tv.yixia.base.localserver.server.http.response.Response;

/**
 * 本地http服务
 */
public class LocalServer {

	private static final String TAG = "LocalServer";

	private static final int PORT = 52511;
	private static final String HOST = "127.0.0.1";
	private static final String SCHEME_PARAM = "s";
	/**
	 * Set before startup so a second start call returns early; reset to false on any failure so
	 * the finally block stops the half-started server.
	 */
	private volatile boolean running = false;
	private Context context;

	public void start(Context context) {
		ActivityServer server = null;
		this.context = context;
		try {
			if (running) {
				if (L.isDebug())
					L.d(TAG, "local server is running!");
				return;
			}
			running = true;
			long s = System.currentTimeMillis();
			L.d(TAG, "start local server");
			server = new ActivityServer(this.context, HOST, PORT);
			server.start(10000, true);
			L.d(TAG,
					"start local server succ :total time="
							+ (System.currentTimeMillis() - s) + "ms");
			L.d(TAG,
					"listen on:" + server.getHostname() + ":"
							+ server.getListeningPort());
		} catch (Throwable e) {
			L.d(TAG, "init local server err:" + e);
			running = false;
		} finally {
			// Startup failed: release whatever was bound
			if (!running && server != null) {
				try {
					server.stop();
				} catch (Throwable e) {
				}
			}
		}
	}

	public static class ActivityServer extends HttpServer {

		private Context context;

		public ActivityServer(Context context, String host, int port) {
			super(host, port);
			this.context = context;
		}

		@Override
		public Response serve(Request request) {
			 // Interceptors are tried in order, and the first non-null response is returned
			 // without reaching the path handling below.
			 for (Interceptor<Request, Response>
			 interceptor:interceptors) {
			 Response response = interceptor.intercept(request);
			 if (response!=null) {
			 return response;
			 }
			 }
			String path = request.getPath();
			String params = request.getParams();
			L.d(TAG, "request path:" + path);
			L.d(TAG, "request params:" + params);
			// The pattern matches only the whole path "/bb" or "/bb/"; any other path, or an empty
			// one, falls through to "err".
			if (!TextUtils.isEmpty(path) && path.matches("/b(b$|b/$)")) {
				try {
					Intent intent = new Intent();
					Uri url = null;
					if (path.startsWith("/")) {
						url = Uri.parse(HOST + path + "?" + params);
					} else {
						url = Uri.parse(path + "?" + params);
					}
					L.d(TAG, "request url=" + url.toString());
					String scheme = Uri.decode(url.getQueryParameter(SCHEME_PARAM));
					L.d(TAG, "scheme=" + scheme);
					intent.setData(Uri.parse(scheme));
					// The package limit keeps resolution to this app's own activities; NEW_TASK is
					// needed because the context may not be an Activity.
					intent.setPackage(context.getPackageName());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					return Response.fromText("ok");
				} catch (Throwable e) {
					L.d(TAG, "start activity err" + e.toString());
					return Response.fromText("err");
				}
			}
			return Response.fromText("err");
		}

	}
}
