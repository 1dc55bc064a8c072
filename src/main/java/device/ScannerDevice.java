/*
 * Holds one scanner's settings in plain mutable fields, identified by the final BLE address. The
 * constructor reads the server domain and port from system properties, and subclasses then set
 * modelName.
 */
package device;

/**
 * The scanner being set up: values read from it over BLE, and the values the save flow writes
 * back to it, including the server the scanner reports to. Subclasses give the model name.
 */
public class ScannerDevice {

    /** BLE address of the scanner. */
    public final String address;

    public String serial;
    public String modelName;
    public String deviceInfo;
    public String deviceName;
    public String ssid;
    public String password;
    public String serverDomain;

    public int count;
    public int serverPort;

    public ScannerDevice(String address) {
        this.address = address;
        // The properties are read once here, so changing them later does not alter an existing
        // device.
        serverDomain = getServerDomain();
        serverPort = getServerPort();
    }

    /**
     * The host the scanner sends to: the system property "hf.scanner.domain" when set (runs and
     * tests point it at their own server), otherwise the default below.
     */
    public static String getServerDomain() {
        return System.getProperty("hf.scanner.domain", "api.example");
    }

    /**
     * The port the scanner sends to: the system property "hf.scanner.port" when set, otherwise 80.
     */
    public static int getServerPort() {
        // A property value that is not a decimal integer makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(System.getProperty("hf.scanner.port", "80"));
    }
}
