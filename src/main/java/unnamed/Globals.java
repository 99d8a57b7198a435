/*
 * Holds program-wide state in static fields: identifiers from the application descriptor, run
 * flags, and the user's settings. load fills the identifiers, then either reads the settings
 * record or, when there is none, makes a new id and writes the defaults through commit. commit
 * writes the settings in a fixed order, and load reads them back in that same order.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The program's shared state. The user's settings are kept in the record store "settings" by
 * commit and read back by load at the start.
 */
public final class Globals {

    // identifiers shown on the about screen
    public static String version = "", build = "", resource = "", imei, pin, mdn;
    /**
     * -1 stays when the descriptor has no Device-IMSI property.
     */
    public static long imsi = -1;
    public static int rmsId;
    public static String clientId = "", sessionId = "", extendedData = "";

    // run state
    public static int status;
    public static boolean finished, restartRequired, ready, active;
    public static boolean navigationActive, serviceEnabled = true, serviceRevoked;
    public static boolean networkLocationAllowed = true;
    public static boolean trafficEnabled = true, trafficDisabled;
    public static boolean recordingAvailable = true, mapEngineAvailable = true, voiceAvailable = true;
    public static boolean itemsEnabled, settingsChanged;

    // settings
    public static String[] coordinateFormatLabels = {"DD.ddddd", "DD MM SS"};
    public static byte coordinateFormat, units = Config.defaultUnits, detailMode, voiceOptions = 7;
    public static int viewMode = 2, level = 100, routeOptions = Config.defaultRouteOptions;
    public static boolean ttsOn = true, recordTrack = true, recordCheckpoints = true;
    public static boolean mapEngineOn = Config.mapEngineFeature, followOn = Config.followFeature;
    public static boolean manualOverride;

    /** Text id of the travel-mode row: walking. */
    public static int travelMode() {
        // Returns 428 every time; no setting is read.
        return 428;
    }

    /** Text id of the current map view mode. */
    public static short getLabelId() {
        // viewMode 0 gives 477; any other value, including the default 2, gives 478.
        return (short) (viewMode == 0 ? 477 : 478);
    }

    /** Reads the identifiers from the descriptor and the settings from the record store. */
    public static void load(AppHost host) {
        version = value(host.getProperty("MIDlet-Version"));
        build = value(host.getProperty("App-Build"));
        resource = value(host.getProperty("App-Resource"));
        imei = host.getProperty("Device-IMEI");
        pin = host.getProperty("Device-PIN");
        mdn = host.getProperty("Device-MDN");
        String s = host.getProperty("Device-IMSI");
        if (s != null) imsi = Long.parseLong(s);
        // Only an explicit "false" turns this off; a missing property leaves it allowed.
        networkLocationAllowed = !"false".equals(host.getProperty("Network-Location"));
        try {
            byte[] data = DataStore.record("settings");
            // On the first run there is no record: the id is taken from the low 24 bits of the
            // clock (0 to 16777215), and the defaults are saved at once.
            if (data == null) {
                rmsId = (int) (System.currentTimeMillis() & 0xFFFFFF);
                commit((short) 0);
                return;
            }
            // The fields must be read in exactly commit's write order; adding a setting means
            // changing both methods.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            rmsId = in.readInt();
            coordinateFormat = in.readByte();
            units = in.readByte();
            detailMode = in.readByte();
            voiceOptions = in.readByte();
            viewMode = in.readInt();
            level = in.readInt();
            routeOptions = in.readInt();
            ttsOn = in.readBoolean();
            recordTrack = in.readBoolean();
            recordCheckpoints = in.readBoolean();
            mapEngineOn = in.readBoolean();
            followOn = in.readBoolean();
            manualOverride = in.readBoolean();
        } catch (Exception e) {
        }
    }

    private static String value(String s) {
        // Missing descriptor properties become empty strings, so the about screen never shows
        // null.
        return s == null ? "" : s;
    }

    /** Writes the settings to the record store. */
    public static void commit(short reason) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(rmsId);
            out.writeByte(coordinateFormat);
            out.writeByte(units);
            out.writeByte(detailMode);
            out.writeByte(voiceOptions);
            out.writeInt(viewMode);
            out.writeInt(level);
            out.writeInt(routeOptions);
            out.writeBoolean(ttsOn);
            out.writeBoolean(recordTrack);
            out.writeBoolean(recordCheckpoints);
            out.writeBoolean(mapEngineOn);
            out.writeBoolean(followOn);
            out.writeBoolean(manualOverride);
            DataStore.save("settings", bytes.toByteArray(), true);
            // Cleared only after the save succeeded; a failed write leaves the flag as it was.
            settingsChanged = false;
        } catch (Exception e) {
        }
    }
}
