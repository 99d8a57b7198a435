package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Downloads resource folders from the server (GET {root}/res/{lang}/{folder}), keeps their files
 * in the data store under "folder/fileName" and marks each folder loaded.
 */
public final class DownloadManager implements Loadable {
	public Response current;
	public Connection executor;
	/** 0 while running and when done, 1 cancelled (set by ResourceUpdateTask), 2 error. */
	public int state;
	public final Object lock = new Object();
	private final AppHost host;
	private String folder;
	private boolean done;

	public DownloadManager(AppHost host) {
		this.host = host;
	}

	/**
	 * Downloads the folders one by one and waits for them; returns 0 when all arrived, 1 when
	 * cancelled, 2 on an error.
	 */
	public int load(String root, String[] folders, boolean showProgress, String lang) {
		executor = new Connection(root);
		state = 0;
		for(int i = 0; i < folders.length && state == 0; i++) {
			if(showProgress) {
				host.showProgress(((GameContext)host).getScreen(214),
					Strings.get(136) + " " + (i + 1) + "/" + folders.length);
			}
			synchronized(lock) {
				folder = folders[i];
				done = false;
				current = new ResourceRequest("/res/" + lang + "/" + folder);
				executor.send(current, this, 50);
				while(!done && state == 0) {
					try {
						lock.wait();
					} catch(InterruptedException e) {}
				}
			}
		}
		current = null;
		return state;
	}

	public void onData(Response r, byte code, byte[] data) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			for(int n = in.readInt(); n > 0; n--) {
				String name = in.readUTF();
				byte[] file = new byte[in.readInt()];
				in.readFully(file);
				host.getDataStore().put(folder + "/" + name, file);
			}
		} catch(IOException e) {
			onError(r, (byte)-1, e.getMessage());
		}
	}

	public void onError(Response r, byte code, String message) {
		synchronized(lock) {
			state = 2;
			lock.notify();
		}
	}

	public void onClose(Response r) {
		synchronized(lock) {
			if(state == 0) {
				host.getDataStore().markLoaded(folder);
			}
			done = true;
			lock.notify();
		}
	}
}
