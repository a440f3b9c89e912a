/*
 * Draws a typhoon onto a Google map from a list of typhoon records: forecast circles, a filled
 * band joining the forecast circles, a track line, storm and gale circles, an outline around the
 * storm and warning-area parts, and date labels. The list is sorted first, and then several passes
 * over it each add one layer through the map's add calls. The banded shapes are built as 65-point
 * ellipse rings written as WKT text. JTS parses those rings and joins each ring to the one before
 * it by union and convex hull. The merged outer rings are then turned back into map polygons.
 */
package jp.co.telvonia.safetyTips.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.telvonia.safetyTips.android.model.TyphoonInfo;
import jp.co.telvonia.safetyTips.android.model.TyphoonInfoComparator;
import jp.co.telvonia.safetyTips.android.model.WindType;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;

public class TyphoonUtil {

	public static void drawTyphoon(
			List<TyphoonInfo> _infoList,
			LatLng _typhoonCenterPosition,
			GoogleMap _gmap
	) {
		// The sort reorders the caller's list in place; every later pass relies on this order, and
		// so does the chain of consecutive pairs.
		Collections.sort(_infoList, new TyphoonInfoComparator());

		// 暴風域・強風域・実況があれば、最初のものの位置を起点の予報円として先頭に加える
		List<TyphoonInfo> infoListIncludingForecast = new ArrayList<>();
		for (TyphoonInfo t : _infoList) {
			if (t.windType == WindType.Storm
				|| t.windType == WindType.Gale
				|| t.windType == WindType.Actual
			) {
				// The seeded entry gets a fixed 30 km radius and is stored as Forecast, so the
				// band and the track line start at the first storm, gale or actual position. If
				// the list has none of these, nothing is seeded.
				TyphoonInfo forecastInfo = new TyphoonInfo(t.datetime, t.center, 30, WindType.Forecast);
				infoListIncludingForecast.add(forecastInfo);
				break;
			}
		}

		////////////////
		// 予報円を描画する
		for (TyphoonInfo t: _infoList) {
			switch (t.windType) {
				case Forecast:
					infoListIncludingForecast.add(t);
					LatLng center = t.center;
					// The radius is in kilometres and CircleOptions wants metres, so 120 becomes
					// 120000.
					double radiusMeters = t.radius * 1000;
					_gmap.addCircle(
							new CircleOptions().center(center).radius(radiusMeters)
									.strokeColor(t.windType.getStrokeColor())
									.strokeWidth(t.windType.getStrokeWidth())
					);
					// 白い破線を重ねる
					List<PatternItem> pattern = Arrays.<PatternItem>asList(new Dash(30), new Gap(20));
					_gmap.addCircle(
							new CircleOptions().center(center).radius(radiusMeters)
									.strokeColor(Color.WHITE)
									.strokeWidth(1)
									.strokePattern(pattern)
					);
					// 予報円の中心点
					_gmap.addCircle(
							new CircleOptions().center(center).radius(10000)
									.fillColor(Color.rgb(255, 95, 73))
									.strokeWidth(0)
					);
					break;
			}
		}
		////////////////

		////////////////
		// 予報円同士を結ぶ形の枠を描画する
		try {
			WKTReader wktReader = new WKTReader();
			Geometry geo = null;
			Geometry geoLastIteration = null;
			for (TyphoonInfo t : infoListIncludingForecast) {
				switch (t.windType) {
					case Forecast:
						String wkt = "POLYGON((";
						// The loop runs to 64 inclusive, and i % 64 sends the last point back to
						// angle 0. This closes the ring, which a WKT polygon needs.
						for (int i = 0; i <= 64; i++) {
							double rad = i % 64 * 2 * Math.PI / 64;
							// At latitude 0 the power term is zero. With radius 100, angle 0 puts
							// the point 0.0091 × 100 = 0.91 degrees of latitude from the centre.
							// At a quarter turn, cos(π) = −1 gives 0.0116 × 100 = 1.16 degrees of
							// longitude.
							double base = 0.01035 - Math.cos(rad * 2) * 0.0012499999999999994;
							// The fifth power of latitude/90 keeps the sign of the latitude. It is
							// near zero at low latitudes and grows quickly toward the poles, so rx
							// shrinks there and ry widens.
							double rx = base - Math.pow(t.center.latitude * (1.0 / 90), 5) * 0.0004;
							double ry = base + Math.pow(t.center.latitude * (1.0 / 90), 5) * 0.05;
							double latAdded = t.center.latitude + rx * t.radius * Math.cos(rad);
							double lngAdded = t.center.longitude + ry * t.radius * Math.sin(rad);
							// Points are written as "lat lng", so JTS X is latitude and Y is
							// longitude. The read-back below builds each LatLng from getX then
							// getY to match.
							wkt = wkt + String.valueOf(latAdded) + " " + String.valueOf(lngAdded);
							if (i < 64) wkt = wkt + ", ";
						}
						wkt = wkt + "))";

						Geometry g = wktReader.read(wkt);
						if (geo != null) {
							// 直前の円と今回の円の凸包を累積に加える
							geo = geo.union(geoLastIteration.union(g).convexHull());
						} else {
							geo = g;
						}
						geoLastIteration = g;
						break;
				}
			}

			if (geo != null) {
				switch (geo.getGeometryType()) {
					case "Polygon":
						Polygon polygon = (Polygon) geo;
						LineString t = polygon.getExteriorRing();
						List<LatLng> points = new ArrayList<>();
						for (int i = 0; i < t.getNumPoints(); i++) {
							Point p = t.getPointN(i);
							LatLng ll = new LatLng(p.getX(), p.getY());
							points.add(ll);
						}
						_gmap.addPolygon(
								new PolygonOptions().addAll(points)
										.fillColor(WindType.Forecast.getFillColor())
										.strokeWidth(WindType.Forecast.getStrokeWidth())
						);
						break;
					// The union comes out as a MultiPolygon when the pieces do not touch. Each
					// part's exterior ring is then drawn as its own polygon, and interior rings
					// are not drawn.
					case "MultiPolygon":
						MultiPolygon multiPolygon = (MultiPolygon) geo;
						for (int j = 0; j < multiPolygon.getNumGeometries(); j++) {
							Polygon p = (Polygon) multiPolygon.getGeometryN(j);
							t = p.getExteriorRing();
							points = new ArrayList<>();
							for (int i = 0; i < t.getNumPoints(); i++) {
								Point pp = t.getPointN(i);
								LatLng ll = new LatLng(pp.getX(), pp.getY());
								points.add(ll);
							}
							_gmap.addPolygon(
									new PolygonOptions().addAll(points)
											.fillColor(WindType.Forecast.getFillColor())
											.strokeWidth(WindType.Forecast.getStrokeWidth())
							);
						}
						break;
				}
			}
		} catch (ParseException e) {
			// A parse failure only prints the stack trace, and the later passes still draw.
			e.printStackTrace();
		}
		////////////////

		////////////////
		// 予報円の中心同士を結ぶ線を書く
		if (infoListIncludingForecast.size() > 1) {
			for (int i = 0 ; i < infoListIncludingForecast.size() - 1 ; i++) {
				TyphoonInfo t = infoListIncludingForecast.get(i);
				TyphoonInfo tNext = infoListIncludingForecast.get(i + 1);
				// Every entry in this list is Forecast, so each pair of neighbours is joined. This
				// includes the seeded start position and the first real forecast.
				if (t.windType == WindType.Forecast) {
					_gmap.addPolyline(new PolylineOptions()
							.add(t.center, tNext.center)
							.color(Color.argb(255, 255, 95, 73))
					);
				}
			}
		}
		////////////////

		////////////////
		// 暴風域・強風域と台風の中心を描画する
		for (TyphoonInfo t : _infoList) {
			switch (t.windType) {
				case Storm:
				case Gale:
					_gmap.addCircle(
							new CircleOptions().center(t.center).radius(t.radius * 1000)
									.fillColor(t.windType.getFillColor())
									.strokeColor(t.windType.getStrokeColor())
									.strokeWidth(t.windType.getStrokeWidth())
					);
					// 白く台風中心部をぬりつぶす
					_gmap.addCircle(
							new CircleOptions().center(_typhoonCenterPosition).radius(30000)
									.fillColor(Color.WHITE)
									.strokeWidth(0)
					);
					break;
				case Actual:
					// 台風の中心だけ書く
					drawOnlyTyphoonCenter(_typhoonCenterPosition, _gmap);
					break;
			}
		}
		////////////////

		////////////////
		// 暴風域と警戒域を囲う形の枠を描画する
		if (_infoList.size() > 1) {
			try {
				WKTReader wktReader = new WKTReader();
				Geometry geo = null;
				Geometry geoLastIteration = null;
				for (TyphoonInfo t : _infoList) {
					switch (t.windType) {
						case Storm:
						case WarningAreaPart:
							String wkt = "POLYGON((";
							for (int i = 0; i <= 64; i++) {
								double rad = i % 64 * 2 * Math.PI / 64;
								// The base here is 0.01 − 0.001·cos(2θ), a little rounder than the
								// forecast band's base. The latitude terms are the same.
								double base = 0.009999999999999998 - Math.cos(rad * 2) * 0.001;
								double rx = base - Math.pow(t.center.latitude * (1.0 / 90), 5) * 0.0004;
								double ry = base + Math.pow(t.center.latitude * (1.0 / 90), 5) * 0.05;
								double latAdded = t.center.latitude + rx * t.radius * Math.cos(rad);
								double lngAdded = t.center.longitude + ry * t.radius * Math.sin(rad);
								wkt = wkt + String.valueOf(latAdded) + " " + String.valueOf(lngAdded);
								if (i < 64) wkt = wkt + ", ";
							}
							wkt = wkt + "))";

							Geometry g = wktReader.read(wkt);
							if (geo != null) {
								// 直前の円と今回の円の凸包を累積に加える
								geo = geo.union(geoLastIteration.union(g).convexHull());
							} else {
								geo = g;
							}
							geoLastIteration = g;
							break;
					}
				}

				if (geo != null) {
					switch (geo.getGeometryType()) {
						// Only a single connected polygon is drawn for this outline.
						case "Polygon":
							Polygon polygon = (Polygon) geo;
							LineString t = polygon.getExteriorRing();
							List<LatLng> points = new ArrayList<>();
							for (int i = 0; i < t.getNumPoints(); i++) {
								Point p = t.getPointN(i);
								LatLng ll = new LatLng(p.getX(), p.getY());
								points.add(ll);
							}
							_gmap.addPolygon(
									new PolygonOptions().addAll(points)
											.fillColor(WindType.WarningAreaPart.getFillColor())
											.strokeColor(WindType.WarningAreaPart.getStrokeColor())
											.strokeWidth(WindType.WarningAreaPart.getStrokeWidth())
							);
							break;
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		////////////////

		////////////////
		// 予報円に日時のラベルを描画する
		for (TyphoonInfo t: _infoList) {
			switch (t.windType) {
				case Forecast:
					LatLng centerPosition = t.center;
					double radius = t.radius;
					Bitmap bmp = textAsBitmap(t.datetime, 20, Color.rgb(17, 85, 161));
					// At latitude 30 the half-height is 1.3 − 30 × 5.5/450 ≈ 0.93 degrees. It
					// stays positive at any valid latitude.
					double heightForOverlay = 1.3 - Math.abs(centerPosition.latitude) * ((7 - 1.5) / 450);
					// With radius 100, (100 × 0.06)^0.6 = 6^0.6 ≈ 2.93. That gives bounds from lng
					// − 5.93 to lng + 0.07, so the label sits mostly west of the centre.
					double left = centerPosition.longitude - 3 - Math.pow(radius * 0.06, 0.6);
					double up = centerPosition.latitude - heightForOverlay;
					double right = centerPosition.longitude + 3 - Math.pow(radius * 0.06, 0.6);
					double down = centerPosition.latitude + heightForOverlay;
					// "up" is the smaller latitude, so it correctly forms the south side of the
					// southwest corner.
					LatLng southwest = new LatLng(up, left);
					LatLng northeast = new LatLng(down, right);
					LatLngBounds overlayBounds = new LatLngBounds(southwest, northeast);
					_gmap.addGroundOverlay(new GroundOverlayOptions()
									.image(BitmapDescriptorFactory.fromBitmap(bmp))
									.positionFromBounds(overlayBounds)
					);
					break;
				case Storm:
					break;
				case Gale:
					break;
				case Actual:
					break;
			}
		}
		////////////////

	}

	/**
	 * Renders one line of text into a bitmap sized to the text's measured width and
	 * ascent-plus-descent height, plus 12 pixels each way. The text is drawn from x 0, so the
	 * extra space falls on the right and bottom.
	 */
	private static Bitmap textAsBitmap(String text, float textSize, int textColor) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.LEFT);
		// Drawing at y = −ascent puts the text's top at the bitmap's top edge.
		float baseline = -paint.ascent(); // ascent() is negative
		int width = (int) (paint.measureText(text) + 12);
		int height = (int) (baseline + paint.descent() + 12);
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, paint);
		return image;
	}

	/**
	 * Puts a 30 km white disc on the given centre with no stroke. This is used when only the
	 * actual position is known, with no storm or gale circle.
	 */
	public static void drawOnlyTyphoonCenter(
			LatLng _center,
			GoogleMap _gmap
	) {
		// 白く台風中心部をぬりつぶす
		_gmap.addCircle(
				new CircleOptions().center(_center).radius(30000)
						.fillColor(Color.WHITE)
						.strokeWidth(0)
		);
	}
}
