-- Asset database yurekurudb.sqlite: only the tables and columns the app queries, with a few rows.
-- Build (from the project root): sqlite3 src/main/assets/yurekurudb.sqlite < src/main/db/yurekurudb.sql
-- Columns that the code reads by position (select *) keep the order noted beside them.
-- Language columns that hold no translation repeat the English text.
BEGIN;

-- Regions (MunicipalityID_0): 3 Kanto, 5 Kinki. Japanese names are the geocoder's words,
-- as LatitudeLongitudeUtil prefix-matches them against the address.
CREATE TABLE Municipality_1 (
    MunicipalityID_0 INTEGER, MunicipalityID_1 INTEGER,
    MunicipalityName TEXT, MunicipalityName_en TEXT,
    MunicipalityName_zs TEXT, MunicipalityName_zt TEXT, MunicipalityName_ko TEXT,
    MunicipalityName_vi TEXT, MunicipalityName_es TEXT, MunicipalityName_pt TEXT,
    MunicipalityName_th TEXT, MunicipalityName_id TEXT, MunicipalityName_tl TEXT,
    MunicipalityName_ne TEXT, MunicipalityName_km TEXT, MunicipalityName_my TEXT,
    MunicipalityName_mn TEXT);
INSERT INTO Municipality_1 (MunicipalityID_0, MunicipalityID_1, MunicipalityName, MunicipalityName_en) VALUES
    (3, 13, '東京都', 'Tokyo'),
    (3, 14, '神奈川県', 'Kanagawa'),
    (5, 27, '大阪府', 'Osaka');

CREATE TABLE Municipality_2 (
    MunicipalityID_0 INTEGER, MunicipalityID_1 INTEGER, MunicipalityID_2 INTEGER,
    MunicipalityName TEXT, MunicipalityName_en TEXT,
    MunicipalityName_zs TEXT, MunicipalityName_zt TEXT, MunicipalityName_ko TEXT,
    MunicipalityName_vi TEXT, MunicipalityName_es TEXT, MunicipalityName_pt TEXT,
    MunicipalityName_th TEXT, MunicipalityName_id TEXT, MunicipalityName_tl TEXT,
    MunicipalityName_ne TEXT, MunicipalityName_km TEXT, MunicipalityName_my TEXT,
    MunicipalityName_mn TEXT);
INSERT INTO Municipality_2 (MunicipalityID_0, MunicipalityID_1, MunicipalityID_2, MunicipalityName, MunicipalityName_en) VALUES
    (3, 13, 101, '千代田区', 'Chiyoda-ku'),
    (3, 13, 104, '新宿区', 'Shinjuku-ku'),
    (3, 13, 106, '台東区', 'Taito-ku'),
    (3, 14, 100, '横浜市', 'Yokohama-shi'),
    (3, 14, 204, '鎌倉市', 'Kamakura-shi'),
    (5, 27, 100, '大阪市', 'Osaka-shi');

CREATE TABLE Municipality_3 (
    MunicipalityID_0 INTEGER, MunicipalityID_1 INTEGER, MunicipalityID_2 INTEGER, MunicipalityID_3 INTEGER,
    MunicipalityName TEXT, MunicipalityName_en TEXT,
    MunicipalityName_zs TEXT, MunicipalityName_zt TEXT, MunicipalityName_ko TEXT,
    MunicipalityName_vi TEXT, MunicipalityName_es TEXT, MunicipalityName_pt TEXT,
    MunicipalityName_th TEXT, MunicipalityName_id TEXT, MunicipalityName_tl TEXT,
    MunicipalityName_ne TEXT, MunicipalityName_km TEXT, MunicipalityName_my TEXT,
    MunicipalityName_mn TEXT);
INSERT INTO Municipality_3 (MunicipalityID_0, MunicipalityID_1, MunicipalityID_2, MunicipalityID_3, MunicipalityName, MunicipalityName_en) VALUES
    (3, 13, 104, 1, '西新宿', 'Nishishinjuku'),
    (3, 13, 104, 2, '歌舞伎町', 'Kabukicho'),
    (3, 14, 100, 103, '西区', 'Nishi-ku'),
    (3, 14, 100, 104, '中区', 'Naka-ku');

-- Positions 0-5 are read by select *; MunicipalityID_3 is NULL where the place has no town.
CREATE TABLE Landmark (
    LandmarkID INTEGER, LandmarkName TEXT, LandmarkName_en TEXT,
    LandmarkName_ko TEXT, LandmarkName_zs TEXT, LandmarkName_zt TEXT,
    MunicipalityID_0 INTEGER, MunicipalityID_1 INTEGER, MunicipalityID_2 INTEGER, MunicipalityID_3 INTEGER);
INSERT INTO Landmark (LandmarkID, LandmarkName, LandmarkName_en, MunicipalityID_0, MunicipalityID_1, MunicipalityID_2, MunicipalityID_3) VALUES
    (1, '東京駅', 'Tokyo Station', 3, 13, 101, NULL),
    (2, '皇居', 'Imperial Palace', 3, 13, 101, NULL),
    (3, '東京都庁', 'Tokyo Metropolitan Government Building', 3, 13, 104, 1),
    (4, '新宿御苑', 'Shinjuku Gyoen National Garden', 3, 13, 104, NULL),
    (5, '浅草寺', 'Senso-ji Temple', 3, 13, 106, NULL),
    (6, '横浜中華街', 'Yokohama Chinatown', 3, 14, 100, 104),
    (7, '鶴岡八幡宮', 'Tsurugaoka Hachimangu Shrine', 3, 14, 204, NULL),
    (8, '大阪城', 'Osaka Castle', 5, 27, 100, NULL);

-- Positions 0-5 are read by select *.
CREATE TABLE CountryMaster (
    country_id TEXT, country_name TEXT, country_name_en TEXT,
    country_name_ko TEXT, country_name_zs TEXT, country_name_zt TEXT);
INSERT INTO CountryMaster (country_id, country_name, country_name_en) VALUES
    ('AU', 'オーストラリア', 'Australia'),
    ('BR', 'ブラジル', 'Brazil'),
    ('CA', 'カナダ', 'Canada'),
    ('CN', '中国', 'China'),
    ('FR', 'フランス', 'France'),
    ('DE', 'ドイツ', 'Germany'),
    ('IN', 'インド', 'India'),
    ('PH', 'フィリピン', 'Philippines'),
    ('KR', '韓国', 'South Korea'),
    ('TH', 'タイ', 'Thailand'),
    ('GB', 'イギリス', 'United Kingdom'),
    ('US', 'アメリカ合衆国', 'United States'),
    ('VN', 'ベトナム', 'Vietnam');

-- "index" is the first letter of the country's English name.
CREATE TABLE Embassy (
    "index" TEXT, prefectures TEXT, address TEXT, tel_1 TEXT, tel_2 TEXT, url TEXT, country_id TEXT);
INSERT INTO Embassy VALUES
    ('A', 'Tokyo', '2-1-14 Mita, Minato-ku, Tokyo 108-8361', '03-5232-4111', '', 'https://japan.embassy.gov.au/', 'AU'),
    ('B', 'Tokyo', '2-11-12 Kita-Aoyama, Minato-ku, Tokyo 107-8633', '03-3404-5211', '', 'https://www.gov.br/mre/pt-br/embaixada-toquio', 'BR'),
    ('C', 'Tokyo', '7-3-38 Akasaka, Minato-ku, Tokyo 107-8503', '03-5412-6200', '', 'https://www.international.gc.ca/country-pays/japan-japon/', 'CA'),
    ('C', 'Tokyo', '3-4-33 Moto-Azabu, Minato-ku, Tokyo 106-0046', '03-3403-3388', '', 'http://jp.china-embassy.gov.cn/', 'CN'),
    ('F', 'Tokyo', '4-11-44 Minami-Azabu, Minato-ku, Tokyo 106-8514', '03-5798-6000', '', 'https://jp.ambafrance.org/', 'FR'),
    ('G', 'Tokyo', '4-5-10 Minami-Azabu, Minato-ku, Tokyo 106-0047', '03-5791-7700', '', 'https://japan.diplo.de/', 'DE'),
    ('P', 'Tokyo', '5-15-5 Roppongi, Minato-ku, Tokyo 106-8537', '03-5562-1600', '', 'https://tokyo.philembassy.net/', 'PH'),
    ('S', 'Tokyo', '1-2-5 Minami-Azabu, Minato-ku, Tokyo 106-0047', '03-3452-7611', '03-3455-2601', 'https://overseas.mofa.go.kr/jp-ja/', 'KR'),
    ('U', 'Tokyo', 'No. 1 Ichiban-cho, Chiyoda-ku, Tokyo 102-8381', '03-5211-1100', '', 'https://www.gov.uk/world/japan', 'GB'),
    ('U', 'Tokyo', '1-10-5 Akasaka, Minato-ku, Tokyo 107-8420', '03-3224-5000', '', 'https://jp.usembassy.gov/', 'US'),
    ('U', 'Osaka', '2-11-5 Nishitenma, Kita-ku, Osaka 530-8543', '06-6315-5900', '', 'https://jp.usembassy.gov/', 'US');

CREATE TABLE EpiCenter (EpiCenterName TEXT, EpiCenterName_en TEXT);
INSERT INTO EpiCenter VALUES
    ('石川県能登地方', 'Noto Region, Ishikawa Prefecture'),
    ('千葉県北西部', 'Northwestern Chiba Prefecture'),
    ('紀伊半島沖', 'Off the Kii Peninsula'),
    ('東京都23区', 'Tokyo 23 Wards'),
    ('東京都２３区', 'Tokyo 23 Wards'),
    ('茨城県南部', 'Southern Ibaraki Prefecture'),
    ('神奈川県西部', 'Western Kanagawa Prefecture'),
    ('福島県沖', 'Off Fukushima Prefecture'),
    ('宮城県沖', 'Off Miyagi Prefecture'),
    ('三陸沖', 'Off Sanriku'),
    ('日向灘', 'Hyuganada Sea'),
    ('大阪府北部', 'Northern Osaka Prefecture');

-- Tsunami forecast regions; their coast lines are in DrawLinePoint (PointID 1 starts a line).
CREATE TABLE WarningRegion (
    WarningRegionID INTEGER, WarningRegionName TEXT, WarningRegionName_en TEXT,
    WarningRegionName_ko TEXT, WarningRegionName_zs TEXT, WarningRegionName_zt TEXT,
    WarningRegionName_es TEXT, WarningRegionName_pt TEXT);
INSERT INTO WarningRegion (WarningRegionID, WarningRegionName, WarningRegionName_en) VALUES
    (310, '千葉県九十九里・外房', 'Kujukuri and Sotobo, Chiba Prefecture'),
    (312, '東京湾内湾', 'Inner Tokyo Bay'),
    (320, '伊豆諸島', 'Izu Islands'),
    (330, '相模湾・三浦半島', 'Sagami Bay and Miura Peninsula'),
    (360, '石川県能登', 'Noto, Ishikawa Prefecture'),
    (510, '大阪府', 'Osaka Prefecture'),
    (530, '和歌山県', 'Wakayama Prefecture');

CREATE TABLE DrawLinePoint (RegionID INTEGER, LineID INTEGER, PointID INTEGER, latitude REAL, longitude REAL);
INSERT INTO DrawLinePoint VALUES
    (310, 1, 1, 35.70, 140.87), (310, 1, 2, 35.53, 140.45), (310, 1, 3, 35.28, 140.41),
    (310, 1, 4, 35.14, 140.32), (310, 1, 5, 35.11, 140.10), (310, 1, 6, 34.90, 139.89),
    (312, 1, 1, 35.26, 139.74), (312, 1, 2, 35.45, 139.65), (312, 1, 3, 35.52, 139.75),
    (312, 1, 4, 35.62, 139.78), (312, 1, 5, 35.68, 139.98), (312, 1, 6, 35.58, 140.08),
    (312, 1, 7, 35.38, 139.91), (312, 1, 8, 35.31, 139.79),
    (320, 1, 1, 34.79, 139.35), (320, 1, 2, 34.73, 139.44), (320, 1, 3, 34.68, 139.41),
    (320, 1, 4, 34.72, 139.35), (320, 1, 5, 34.79, 139.35),
    (320, 2, 1, 33.15, 139.75), (320, 2, 2, 33.10, 139.84), (320, 2, 3, 33.06, 139.80),
    (320, 2, 4, 33.11, 139.74), (320, 2, 5, 33.15, 139.75),
    (330, 1, 1, 35.26, 139.74), (330, 1, 2, 35.14, 139.68), (330, 1, 3, 35.13, 139.62),
    (330, 1, 4, 35.27, 139.58), (330, 1, 5, 35.30, 139.48), (330, 1, 6, 35.31, 139.35),
    (330, 1, 7, 35.25, 139.16), (330, 1, 8, 35.14, 139.11),
    (360, 1, 1, 36.89, 136.77), (360, 1, 2, 37.10, 136.70), (360, 1, 3, 37.29, 136.72),
    (360, 1, 4, 37.39, 136.90), (360, 1, 5, 37.45, 137.10), (360, 1, 6, 37.53, 137.33),
    (360, 1, 7, 37.44, 137.27), (360, 1, 8, 37.30, 137.15), (360, 1, 9, 37.05, 136.97),
    (510, 1, 1, 34.70, 135.42), (510, 1, 2, 34.58, 135.45), (510, 1, 3, 34.47, 135.36),
    (510, 1, 4, 34.41, 135.30), (510, 1, 5, 34.32, 135.14),
    (530, 1, 1, 34.23, 135.15), (530, 1, 2, 33.88, 135.15), (530, 1, 3, 33.73, 135.37),
    (530, 1, 4, 33.43, 135.76), (530, 1, 5, 33.63, 135.95), (530, 1, 6, 33.72, 136.00);

-- Weather warning codes; select * by position: 0 type ("1" advisory, "2" warning,
-- "3" emergency warning), 1 code, 2 ja, 3 en, 4-16 ko zs zt vi es pt th id tl ne km my mn.
CREATE TABLE WarningCode (
    type TEXT, code INTEGER, name TEXT, name_en TEXT, name_ko TEXT, name_zs TEXT, name_zt TEXT,
    name_vi TEXT, name_es TEXT, name_pt TEXT, name_th TEXT, name_id TEXT, name_tl TEXT,
    name_ne TEXT, name_km TEXT, name_my TEXT, name_mn TEXT);
INSERT INTO WarningCode (type, code, name, name_en) VALUES
    ('2', 3, '大雨警報', 'Heavy Rain Warning'),
    ('2', 4, '洪水警報', 'Flood Warning'),
    ('2', 5, '暴風警報', 'Storm Warning'),
    ('2', 7, '波浪警報', 'High Wave Warning'),
    ('2', 8, '高潮警報', 'Storm Surge Warning'),
    ('1', 10, '大雨注意報', 'Heavy Rain Advisory'),
    ('1', 14, '雷注意報', 'Thunderstorm Advisory'),
    ('1', 15, '強風注意報', 'Strong Wind Advisory'),
    ('1', 16, '波浪注意報', 'High Wave Advisory'),
    ('1', 18, '洪水注意報', 'Flood Advisory'),
    ('1', 21, '乾燥注意報', 'Dry Air Advisory'),
    ('3', 33, '大雨特別警報', 'Heavy Rain Emergency Warning'),
    ('3', 35, '暴風特別警報', 'Storm Emergency Warning');

-- City codes; select * by position: 0-3 MunicipalityID_0..3, 4 CityID (JMA city code),
-- 5 CityName, 6 ControlPlaceName, 7 ControlPlaceSign, 8 ControlPlaceNum, 9 WeatherAreaCode.
-- MunicipalityID_3 = -1 is the row for a whole city, used for its towns too.
CREATE TABLE WarningCityCode (
    MunicipalityID_0 INTEGER, MunicipalityID_1 INTEGER, MunicipalityID_2 INTEGER, MunicipalityID_3 INTEGER,
    CityID INTEGER, CityName TEXT, ControlPlaceName TEXT, ControlPlaceSign TEXT,
    ControlPlaceNum TEXT, WeatherAreaCode TEXT);
INSERT INTO WarningCityCode VALUES
    (3, 13, 101, -1, 1310100, '千代田区', '東京', 'TOKYO', '44132', '130010'),
    (3, 13, 104, -1, 1310400, '新宿区', '東京', 'TOKYO', '44132', '130010'),
    (3, 13, 106, -1, 1310600, '台東区', '東京', 'TOKYO', '44132', '130010'),
    (3, 14, 100, -1, 1410000, '横浜市', '横浜', 'YOKOHAMA', '46106', '140010'),
    (3, 14, 204, -1, 1420400, '鎌倉市', '横浜', 'YOKOHAMA', '46106', '140010'),
    (5, 27, 100, -1, 2710000, '大阪市', '大阪', 'OSAKA', '62078', '270000');

-- Language columns without a translation repeat the English text.
UPDATE Municipality_1 SET MunicipalityName_zs = MunicipalityName_en, MunicipalityName_zt = MunicipalityName_en,
    MunicipalityName_ko = MunicipalityName_en, MunicipalityName_vi = MunicipalityName_en, MunicipalityName_es = MunicipalityName_en,
    MunicipalityName_pt = MunicipalityName_en, MunicipalityName_th = MunicipalityName_en, MunicipalityName_id = MunicipalityName_en,
    MunicipalityName_tl = MunicipalityName_en, MunicipalityName_ne = MunicipalityName_en, MunicipalityName_km = MunicipalityName_en,
    MunicipalityName_my = MunicipalityName_en, MunicipalityName_mn = MunicipalityName_en;
UPDATE Municipality_2 SET MunicipalityName_zs = MunicipalityName_en, MunicipalityName_zt = MunicipalityName_en,
    MunicipalityName_ko = MunicipalityName_en, MunicipalityName_vi = MunicipalityName_en, MunicipalityName_es = MunicipalityName_en,
    MunicipalityName_pt = MunicipalityName_en, MunicipalityName_th = MunicipalityName_en, MunicipalityName_id = MunicipalityName_en,
    MunicipalityName_tl = MunicipalityName_en, MunicipalityName_ne = MunicipalityName_en, MunicipalityName_km = MunicipalityName_en,
    MunicipalityName_my = MunicipalityName_en, MunicipalityName_mn = MunicipalityName_en;
UPDATE Municipality_3 SET MunicipalityName_zs = MunicipalityName_en, MunicipalityName_zt = MunicipalityName_en,
    MunicipalityName_ko = MunicipalityName_en, MunicipalityName_vi = MunicipalityName_en, MunicipalityName_es = MunicipalityName_en,
    MunicipalityName_pt = MunicipalityName_en, MunicipalityName_th = MunicipalityName_en, MunicipalityName_id = MunicipalityName_en,
    MunicipalityName_tl = MunicipalityName_en, MunicipalityName_ne = MunicipalityName_en, MunicipalityName_km = MunicipalityName_en,
    MunicipalityName_my = MunicipalityName_en, MunicipalityName_mn = MunicipalityName_en;
UPDATE Landmark SET LandmarkName_ko = LandmarkName_en, LandmarkName_zs = LandmarkName_en, LandmarkName_zt = LandmarkName_en;
UPDATE CountryMaster SET country_name_ko = country_name_en, country_name_zs = country_name_en, country_name_zt = country_name_en;
UPDATE WarningRegion SET WarningRegionName_ko = WarningRegionName_en, WarningRegionName_zs = WarningRegionName_en,
    WarningRegionName_zt = WarningRegionName_en, WarningRegionName_es = WarningRegionName_en, WarningRegionName_pt = WarningRegionName_en;
UPDATE WarningCode SET name_ko = name_en, name_zs = name_en, name_zt = name_en, name_vi = name_en, name_es = name_en,
    name_pt = name_en, name_th = name_en, name_id = name_en, name_tl = name_en, name_ne = name_en, name_km = name_en,
    name_my = name_en, name_mn = name_en;

COMMIT;
