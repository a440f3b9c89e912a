package jp.co.telvonia.safetyTips.android.model;

import com.google.android.gms.maps.model.LatLng;

//Typhoon position, radius and wind type at a given time
public class TyphoonInfo {
    /**
     * Must follow the yyyy/MM/dd HH:mm pattern that TyphoonInfoComparator parses.
     */
    public String datetime;    //yyyy/MM/dd HH:mm
    public LatLng center;   //the center position
    public double radius;   //the radius around the center
    public WindType windType;

    public TyphoonInfo(String datetime, LatLng center, double radius, WindType windType) {
        this.datetime = datetime;
        this.center = center;
        this.radius = radius;
        this.windType = windType;
    }
}
