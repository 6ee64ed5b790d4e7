package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the OpenVPN engine's service interface: what a client bound to OpenVPNService
 * may ask of it (in the app's own process only).
 */
public interface IOpenVPNServiceInternal {

    /** Closes the running connection, if any, and reports LEVEL_NOTCONNECTED. */
    void stopVPN(boolean replaceConnection) throws RemoteException;

    /**
     * The binder OpenVPNService returns from onBind.
     */
    abstract class Stub extends Binder implements IOpenVPNServiceInternal {

        /** The service's own object, or null for a binder that is not one. */
        public static IOpenVPNServiceInternal asInterface(IBinder binder) {
            return binder instanceof IOpenVPNServiceInternal ? (IOpenVPNServiceInternal) binder : null;
        }
    }
}
