/*
 * A scanner whose modelName is set after the base constructor has filled in the server settings.
 */
package device;

/**
 * U100 scanner.
 */
public class U100Device extends ScannerDevice {

    public U100Device(String address) {
        super(address);
        modelName = "U100";
    }
}
