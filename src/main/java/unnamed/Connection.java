package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sends requests to the navigation server, in the order queued, on one worker thread, and hands
 * each answer record to the request's listener. The wire format is written down at the top of
 * the server stand-in, stubs/navserver/NavServer.java. The priority is not used.
 */
public final class Connection implements Runnable {
	private final String baseUrl;
	private final Vector queue = new Vector();
	private boolean running;
	private Response active;
	private HttpConnection http;
	private boolean dropped;

	public Connection(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public synchronized void send(Response r, Loadable l, int priority) {
		r.listener = l;
		queue.addElement(r);
		if(!running) {
			running = true;
			new Thread(this).start();
		}
	}

	public void start(Response r, Loadable l, int priority) {
		send(r, l, priority);
	}

	/** Sends r again, to the listener it had. */
	public void resend(Response r, int priority) {
		if(r != null) {
			send(r, r.listener, priority);
		}
	}

	/** Drops r from the queue; if it is in flight its connection is closed and its callbacks dropped. */
	public synchronized void cancel(Response r) {
		while(queue.removeElement(r)) {
		}
		if(r != null && r == active) {
			dropped = true;
			try {
				if(http != null) {
					http.close();
				}
			} catch(IOException e) {}
		}
	}

	public void run() {
		Response r;
		while((r = next()) != null) {
			try {
				exchange(r, r.listener);
			} catch(RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	private synchronized Response next() {
		active = null;
		http = null;
		dropped = false;
		if(queue.isEmpty()) {
			running = false;
		} else {
			active = (Response)queue.elementAt(0);
			queue.removeElementAt(0);
		}
		return active;
	}

	private synchronized boolean live() {
		return !dropped;
	}

	private void exchange(Response r, Loadable l) {
		boolean get = r instanceof ResourceRequest;
		try {
			HttpConnection c = (HttpConnection)Connector.open(baseUrl
				+ (get ? ((ResourceRequest)r).path : "/" + r.getKind()), Connector.READ_WRITE);
			synchronized(this) {
				http = c;
			}
			try {
				header(c, "X-User", Prompts.user);
				header(c, "X-Password", Prompts.password);
				header(c, "X-Setup", Prompts.setupValue);
				if(!get) {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					r.write(new DataOutputStream(body));
					c.setRequestMethod(HttpConnection.POST);
					c.setRequestProperty("Content-Length", String.valueOf(body.size()));
					OutputStream out = c.openOutputStream();
					out.write(body.toByteArray());
					out.close();
				}
				r.sent = true;
				if(c.getResponseCode() != HttpConnection.HTTP_OK) {
					throw new IOException("HTTP " + c.getResponseCode());
				}
				DataInputStream in = c.openDataInputStream();
				if(get) {
					// a bundle is handed over whole, as code 0
					ByteArrayOutputStream all = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					for(int n; (n = in.read(buffer)) > 0;) {
						all.write(buffer, 0, n);
					}
					if(live()) {
						l.onData(r, (byte)0, all.toByteArray());
					}
				} else {
					for(int code; (code = in.read()) >= 0;) {
						byte[] data = new byte[in.readInt()];
						in.readFully(data);
						if(!live()) {
							break;
						} else if((byte)code >= 0) {
							l.onData(r, (byte)code, data);
						} else {
							l.onError(r, (byte)code, new DataInputStream(new ByteArrayInputStream(data)).readUTF());
						}
					}
				}
				in.close();
			} finally {
				c.close();
			}
			if(live()) {
				l.onClose(r);
			}
		} catch(IOException e) {
			if(live()) {
				l.onError(r, (byte)-1, e.getMessage());
			}
		}
	}

	private static void header(HttpConnection c, String name, String value) throws IOException {
		if(value != null) {
			c.setRequestProperty(name, value);
		}
	}
}
