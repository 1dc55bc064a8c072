/*
 * A scanner whose modelName is set after the base constructor has filled in the server settings.
 */
package device;

/**
 * U200 scanner.
 */
public class U200Device extends ScannerDevice {

    public U200Device(String address) {
        super(address);
        modelName = "U200";
    }
}
