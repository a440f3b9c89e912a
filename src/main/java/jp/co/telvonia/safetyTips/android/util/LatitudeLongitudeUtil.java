/*
 * Turns a latitude and longitude into a LocationAddress holding a Japanese region, prefecture,
 * city and town. It reverse-geocodes the point in Japanese into one address string, then narrows
 * it level by level against the bundled tables Municipality_1, Municipality_2 and Municipality_3.
 * Each level keeps the first row in ID order whose name, joined after the names already matched,
 * is a prefix of the address, and passes its IDs into the next query. A level that finds nothing
 * throws, except the town level when the city lists no towns.
 */
package jp.co.telvonia.safetyTips.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.util.Locale;

import jp.co.telvonia.safetyTips.android.model.LocationAddress;
import jp.co.telvonia.safetyTips.android.model.Municipality;

public class LatitudeLongitudeUtil {

    /**
     * Used both to open the bundled database and to build the Geocoder.
     */
    Context mContext;

    public LatitudeLongitudeUtil(Context context) {
        mContext = context;
    }

    /**
     * 緯度経度から住所と地域コードを取得する。
     *
     * @param latitude  緯度
     * @param longitude 経度
     * @return LocationAddress
     * @throws Exception 住所または地域コードを取得できない場合
     */
    public LocationAddress getLocationAddress(double latitude, double longitude) throws Exception {

        // 住所と地域コードを集めていく
        LocationAddress address = null;

        Cursor cursorPref = null;
        Cursor cursorCity = null;
        Cursor cursorTown = null;

        // Constructing the helper recopies the bundled database before it is opened read-only.
        DatabaseHelper dbHelper = new DatabaseHelper(mContext);
        SQLiteDatabase sqDb = dbHelper.openDb();

        address = new LocationAddress();

        //ロケール取得
        Locale defaultLocale = Locale.getDefault();

        try {
            // The Geocoder answers in Japanese; the default locale, which other threads use, stays.
            Geocoder geocoder = new Geocoder(mContext, Locale.JAPAN);

            // Only the first result is used. An empty result list throws
            // IndexOutOfBoundsException, and a Geocoder IOException also leaves the method as its
            // exception.
            Address addr = geocoder.getFromLocation(latitude, longitude, 1).get(0);

            String strTmpAddr = "";

            // 判別
            if (addr.getAddressLine(1) == null) {
                // Without a second address line, the string is built from admin area, optional
                // sub-admin area, locality and sub-locality. This order runs from the largest
                // division down, as the prefix walk below expects.
                strTmpAddr += addr.getAdminArea();
                if (addr.getSubAdminArea() != null) strTmpAddr += addr.getSubAdminArea();
                strTmpAddr += addr.getLocality();
                strTmpAddr += addr.getSubLocality();
            } else if (addr.getAddressLine(1).startsWith("〒")) {
                // 郵便番号部分を除く
                strTmpAddr = addr.getAddressLine(1).substring(10);
            } else {
                // Otherwise the second line is taken whole as the address.
                strTmpAddr = addr.getAddressLine(1);
            }

            Log.i("TAG:Address", strTmpAddr + "");

            // An empty address stops the lookup before any query runs.
            if (strTmpAddr.equals("") || strTmpAddr == null) throw new Exception("逆ジオコーディング失敗");

            // 住所を分析
            // 都道府県と地域IDを取得します。住所の先頭一致で判定する

            cursorPref = sqDb.rawQuery("select MunicipalityID_0, MunicipalityID_1, MunicipalityName, MunicipalityName_en from Municipality_1 " +
                            "order by MunicipalityID_1",
                    null);

            // Rows come in MunicipalityID_1 order, so if two prefecture names are both prefixes of
            // the address, the lower ID wins.
            if (cursorPref.moveToFirst()) {
                // 都道府県と地域IDを取得します。
                do {
                    int iRegionID = cursorPref.getInt(cursorPref.getColumnIndex("MunicipalityID_0"));
                    int iMun1_ID = cursorPref.getInt(cursorPref.getColumnIndex("MunicipalityID_1"));
                    String strMun1_Name = cursorPref.getString(cursorPref.getColumnIndex("MunicipalityName"));
                    String strMun1_NameEn = cursorPref.getString(cursorPref.getColumnIndex("MunicipalityName_en"));

                    // Example: for an address beginning 東京都, the row named 東京都 matches, sets both
                    // the region ID and the prefecture, and ends the loop.
                    if (strTmpAddr.startsWith(strMun1_Name)) {
                        address.setRegionId(iRegionID);

                        Municipality municipality = new Municipality();
                        municipality.setId(iMun1_ID);
                        municipality.setName(strMun1_Name);

                        // Only a default locale exactly equal to Locale.JAPAN (ja_JP) gets the
                        // Japanese name; any other locale, even another Japanese one, gets the
                        // English column.
                        if (Locale.JAPAN.equals(defaultLocale)) {
                            municipality.setLocalizedName(strMun1_Name);
                        } else {
                            municipality.setLocalizedName(strMun1_NameEn);
                        }
                        address.setPref(municipality);
                        break;
                    }
                } while (cursorPref.moveToNext());
            }

            if (cursorPref != null) cursorPref.close();

            // A prefecture ID of zero or less counts as not found.
            if (address.getPref().getId() <= 0) {
                //都道府県ＩＤを取得できない場合処理を終了する
                throw new Exception("都道府県の取得失敗");
            }

            // 市町村と地域IDを取得します。

            cursorCity = sqDb.rawQuery("select MunicipalityID_2, MunicipalityName, MunicipalityName_en from Municipality_2 " +
                            "where MunicipalityID_0 = ? and MunicipalityID_1 = ? " +
                            "order by MunicipalityID_2",
                    new String[]{String.valueOf(address.getRegionId()), String.valueOf(address.getPref().getId())}
            );

            // The query returns only cities under the matched region and prefecture, so a name
            // repeated in another prefecture cannot match.
            if (cursorCity.moveToFirst()) {
                do {
                    int iMun2_ID = cursorCity.getInt(cursorCity.getColumnIndex("MunicipalityID_2"));
                    String strMun2_Name = cursorCity.getString(cursorCity.getColumnIndex("MunicipalityName"));
                    String strMun2_NameEn = cursorCity.getString(cursorCity.getColumnIndex("MunicipalityName_en"));

                    // The city must directly follow the prefecture: for a prefecture named A県 and
                    // a city row named B市, the address has to begin with A県B市.
                    if (strTmpAddr.startsWith(address.getPref().getName() + strMun2_Name)) {
                        Municipality mun2 = new Municipality();
                        mun2.setId(iMun2_ID);
                        mun2.setName(strMun2_Name);

                        if (Locale.JAPAN.equals(defaultLocale)) {
                            mun2.setLocalizedName(strMun2_Name);
                        } else {
                            mun2.setLocalizedName(strMun2_NameEn);
                        }

                        address.setCity(mun2);
                        break;
                    }
                } while (cursorCity.moveToNext());
            }

            if (cursorCity != null) cursorCity.close();

            // As with the prefecture, an ID of zero or less means no city matched.
            if (address.getCity().getId() <= 0) {
                //市町村ＩＤを取得できない場合処理を終了する
                throw new Exception("市郡の取得失敗");
            }

            // 区町村と地域IDを取得します。

            cursorTown = sqDb.rawQuery("select MunicipalityID_3, MunicipalityName, MunicipalityName_en from Municipality_3 " +
                            "where MunicipalityID_0 = ? and MunicipalityID_1 = ? and MunicipalityID_2 = ? " +
                            "order by MunicipalityID_3",
                    new String[]{String.valueOf(address.getRegionId()), String.valueOf(address.getPref().getId()), String.valueOf(address.getCity().getId())}
            );

            // The town test, and the failure below, run only when the city has town rows; with
            // none, the address is returned without a town.
            if (cursorTown.moveToFirst()) {
                do {
                    int iMun3_ID = cursorTown.getInt(cursorTown.getColumnIndex("MunicipalityID_3"));
                    String strMun3_Name = cursorTown.getString(cursorTown.getColumnIndex("MunicipalityName"));
                    String strMun3_NameEn = cursorTown.getString(cursorTown.getColumnIndex("MunicipalityName_en"));

                    // Same prefix rule one level deeper: prefecture, city and town names joined
                    // must begin the address.
                    if (strTmpAddr.startsWith(address.getPref().getName() + address.getCity().getName() + strMun3_Name)) {
                        Municipality mun3 = new Municipality();
                        mun3.setId(iMun3_ID);
                        mun3.setName(strMun3_Name);

                        if (Locale.JAPAN.equals(defaultLocale)) {
                            mun3.setLocalizedName(strMun3_Name);
                        } else {
                            mun3.setLocalizedName(strMun3_NameEn);
                        }

                        address.setTown(mun3);
                        break;

                    }
                } while (cursorTown.moveToNext());

                // Town rows existed but none matched, so the lookup fails.
                if (address.getTown().getId() <= 0) {
                    //区町村ＩＤを取得できない場合処理を終了する
                    throw new Exception("区町村の取得失敗");
                }
            }

            // Each cursor is closed as soon as its level is done.
            if (cursorTown != null) cursorTown.close();

        } finally {
            // The finally block releases every cursor, the helper and the read-only database on
            // each exit, including every throw above.
            if (cursorPref != null) cursorPref.close();
            if (cursorCity != null) cursorCity.close();
            if (cursorTown != null) cursorTown.close();
            dbHelper.close();
            if (sqDb != null) sqDb.close();
        }

        // Reached only when a prefecture and a city matched, plus a town if the city lists any.
        return address;
    }
}
