package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Screen task that checks the bundled resource folders and downloads
 * the missing ones (or all of them, in debug mode), then reports the
 * outcome to the host.
 */
public final class ResourceUpdateTask extends FormScreen
        implements Refreshable, Runnable {

    //--- Constants ---

    /** The resource folders that need to be downloaded/verified. */
    private final String[] resourceFolders = {"images", "sounds", "countries", "poi"};

    //--- State fields ---
    /** Download manager for remote resource fetching. */
    private DownloadManager loader = null;
    /** Whether this resource update is for a language change. */
    public boolean localized = false;
    /** Cleared once the download manager reports result code 1. */
    public boolean pending = true;
    /** Language the resources are updated for. */
    public String languageCode;
    /** Language selected before the update. */
    public String pendingLanguage;

    public ResourceUpdateTask(final int id, final AppHost host) {
        super(id, host);
        loader = new DownloadManager(host);
    }

    /**
     * Downloads the resource folders that are needed.
     *
     * <ul>
     *   <li>In debug mode the stored version is removed and all folders
     *       are downloaded.</li>
     *   <li>Otherwise only folders without a bundled {@code .ver} file
     *       are downloaded.</li>
     * </ul>
     *
     * @param language language passed on to the download manager
     * @return the download manager's result code, or 2 if nothing was fetched
     */
    public final int updateResources(final String language) {
        final GameContext app = (GameContext) host;
        String[] transfers = null;
        boolean fetch = false;
        if (Config.debug) {
            // Outside localized mode, only network modes 0 and 2 get the dialog naming the
            // language; other modes get message 136.
            if (localized) {
                host.showDialog(this, Strings.get(150,
                    "<language>", TextCodec.convert(language)));

            } else if (Config.networkMode != 2
                    && Config.networkMode != 0) {
                host.showDialog(this, Strings.get(136));

            } else {
                host.showDialog(this, Strings.get(150,
                    "<language>", TextCodec.convert(language)));
            }
            // Debug mode drops the stored version and requests every folder, whatever .ver files
            // are bundled.
            app.store.remove("version");
            transfers = resourceFolders;
            fetch = true;
        } else {
            final Vector missing = new Vector();
            for (int i = 0; i < resourceFolders.length; i++) {
                final String path = resourceFolders[i];
                final String file = "/" + path + ".ver";
                // A folder counts as present when its bundled "/<folder>.ver" resource exists,
                // e.g. "/sounds.ver". The stream is only checked for null, then closed.
                final InputStream bundled = getClass().getResourceAsStream(file);
                if (bundled == null) {
                    missing.addElement(path);
                } else {
                    try {
                        bundled.close();
                    } catch (IOException e) {
                    }
                    // Bundled folders are marked loaded; only the others are queued for download.
                    host.getDataStore().markLoaded(path);
                }
            }
            if (missing.size() > 0) {
                transfers = new String[missing.size()];
                for (int i = 0; i < missing.size(); i++) {
                    transfers[i] = (String) missing.elementAt(i);
                }
                host.showDialog(this, Strings.get(136));
                fetch = true;
            }
        }
        int outcome;
        if (!fetch || transfers == null) {
            outcome = 2;
        } else {
            outcome = loader.load(app.getResourceRoot(), transfers, true, language);
            // The busy flag is cleared only after a real fetch; the no-fetch path leaves it
            // unchanged.
            host.setBusy(false);
        }
        return outcome;
    }

    /**
     * Whether a resource folder is not marked loaded yet (a run marks the bundled ones too).
     */
    public final boolean isMissing() {
        for (int i = 0; i < resourceFolders.length; i++) {
            if (!host.getDataStore().isLoaded(resourceFolders[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels an active resource download.
     *
     * @param retry not used
     */
    public final void cancelDownload(final boolean retry) {
        final DownloadManager dm = loader;
        // With no transfer in progress, cancelling does nothing.
        if (dm.current != null) {
            dm.executor.cancel(dm.current);
            dm.current = null;
            dm.state = 1;
            // Java requires holding the monitor to call notify. The state is set and the current
            // transfer cleared first, so a thread woken on the lock sees the cancelled state.
            synchronized (dm.lock) {
                dm.lock.notify();
            }
        }
    }

    /**
     * Runs the resource update and reports the outcome to the host.
     */
    public final void run() {
        final int r = updateResources(languageCode);
        boolean err = false, loading = false;
        // Only 0 and 1 are handled by name; any other code, including the 2 returned when nothing
        // was fetched, takes the error branch.
        if (r == 0) {
            loading = false;
            err = false;
            Globals.status = Status.ERROR;
            Globals.finished = true;

        } else if (r == 1) {
            err = false;
            loading = true;

        } else {
            err = true;
            Globals.status = Status.ERROR;
            Globals.finished = true;
        }
        final GameContext app = (GameContext) host;
        if (app.languageSettings != null) {
            // Language settings are saved for every outcome, before any branching.
            app.languageSettings.pendingLanguage = pendingLanguage;
            app.languageSettings.language = languageCode;
            app.saveSettings();
            app.setMode(1);
        }

        // pendingLanguage must be non-null here or equals throws.
        if (err && !pendingLanguage.equals(languageCode)) {
            // the language could not be switched: restart the app
            app.resetApp();
            Globals.restartRequired = true;
            Globals.finished = true;
            host.setLoading(false);
            host.showDialog(null,
                Strings.get(112,
                "<app_name>", AppConfig.appName), -1, -1);
            return;
        }

        if (err) {
            host.setLoading(false);
            // return to main menu
            app.returnToMenu();
            return;
        }

        if (loading) {
            // Result 1 is the only path that clears pending.
            pending = false;
            host.setLoading(true);
            return;
        }

        // Shared app state is reset only on result 0.
        AppState.getInstance().reset();

        if (localized) {
            host.showDialog(null,
                Strings.get(54,
                "<app_name>", AppConfig.appName), -1, -1);
            return;
        }
        host.showDialog(null,
            Strings.get(48,
            "<app_name>", AppConfig.appName), -1, -1);
    }

}
