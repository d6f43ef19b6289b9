// Stand-in for the host app's base library (cn.pritera.kgbase): the location the host posts (sticky).
package cn.pritera.kgbase.event;

public class LocationEvent {

    public double lontitude;
    public double latitude;

    public LocationEvent() {
    }

    public LocationEvent(double lontitude, double latitude) {
        this.lontitude = lontitude;
        this.latitude = latitude;
    }
}
