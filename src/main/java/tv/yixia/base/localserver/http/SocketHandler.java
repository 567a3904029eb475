/*
 * Serves one accepted client connection on its own thread. run takes a Processor from the server,
 * wraps the socket streams in an HttpSession and calls execute repeatedly until the socket is
 * closed. Server shutdown and read timeouts end the loop quietly and other exceptions are logged;
 * in every case the streams and socket are closed and the handler removes itself from the server's
 * handlers.
 */
package tv.yixia.base.localserver.http;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

import tv.yixia.base.localserver.server.http.processor.Processor;

/**
 * 客户端连接处理
 */
public class SocketHandler implements Runnable {

	private final InputStream inputStream;

	private final Socket socket;

	private final HttpServer server;

	public SocketHandler(HttpServer server, InputStream inputStream,
			Socket socket) {
		this.server = server;
		this.inputStream = inputStream;
		this.socket = socket;
	}

	/**
	 * Closes only the input stream and socket; the output stream is opened and closed inside run.
	 */
	public void close() {
		HttpServer.safeClose(this.inputStream);
		HttpServer.safeClose(this.socket);
	}

	@Override
	public void run() {
		OutputStream outputStream = null;
		try {
			outputStream = this.socket.getOutputStream();
			Processor processor = (Processor) this.server.processors().take();
			HttpSession session = new HttpSession(this.server, processor,
					this.inputStream, outputStream,
					this.socket.getInetAddress());
			while (!this.socket.isClosed()) {
				session.execute();
			}
		} catch (Exception e) {
			// Shutdown and timeouts are expected; anything else is logged
			if (((e instanceof SocketException))
					&& ("NanoHttpd Shutdown".equals(e.getMessage()))) {
				return;
			} else if ((e instanceof SocketTimeoutException)) {
				return;
			}
			HttpServer.LOG.log(Level.SEVERE, "Communication with the client broken, or an bug in the handler code", e);
		} finally {
			HttpServer.safeClose(outputStream);
			HttpServer.safeClose(this.inputStream);
			HttpServer.safeClose(this.socket);
			server.handlers.remove(this);
		}
	}
}
