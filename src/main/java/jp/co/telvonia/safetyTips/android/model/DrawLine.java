package jp.co.telvonia.safetyTips.android.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DrawLine  {
    List<LatLng> Points = new ArrayList<LatLng>();

    public void addPoint(float Lat, float Lng) {
        Points.add(new LatLng(Lat, Lng));
    }

    public List<LatLng> getPoints() {
        return Points;
    }
}
