/*
 * Declares the callback an adapter uses when its host is not connected.
 */
package minor.subham.com.pccontrol.adapters;

public interface DataInterface {

    void callbackNotConnected();

}
