/*
 * Callback contract: listeners receive location updates and report which of three coordinate types
 * they want.
 */
package com.calmero.xinfenbao.location;

public interface LocationChangeListener {

    public void onLocationChange(LocationManager.LocData locData);
    public LocationChangeListener.CoordType onGetCoordType();

    public static enum CoordType
    {
        CoordType_BD09LL, CoordType_BD09, CoordType_GCJ02;
    }
}
