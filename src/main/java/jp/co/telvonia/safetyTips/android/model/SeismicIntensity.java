/*
 * Maps an intensity label written in one of several languages onto a constant of this enum, and
 * gives each constant a display string that can be replaced at run time. specifySeismicIntensity
 * rewrites the input step by step into a constant's code form, which is a full-width digit,
 * optionally followed by 弱 or 強, or else 不明. It then looks that code up among the constants.
 * localize and toString both return the display string, which starts as the second constructor
 * argument.
 */
package jp.co.telvonia.safetyTips.android.model;

public enum SeismicIntensity implements Localizable {
    intensity1("１","1"),
    intensity2("２","2"),
    intensity3("３","3"),
    intensity4("４","4"),
    intensity5lower("５弱","5 Lower"),
    intensity5upper("５強","5 Upper"),
    intensity6lower("６弱","6 Lower"),
    intensity6upper("６強","6 Upper"),
    intensity7("７","7"),
    intensityUnknown("不明","Unknown");

    /**
     * Japanese form that specifySeismicIntensity must produce for this constant to be found; it is
     * never changed after construction.
     */
    private String code;
    /**
     * Display text; enum constants are single shared instances, so setLocalizedName changes it for
     * every user of the constant.
     */
    private String localized;

    SeismicIntensity(String code, String localized) {
        this.code = code;
        this.localized = localized;
    }

    /**
     * The text passes through fixed language groups in order. The branches of each group are
     * chained with else-if, so a group applies at most one replacement, and later groups see what
     * earlier ones produced. For example, "5 Lower" passes untouched until the digit step turns it
     * into "５ Lower", and the last step gives "５弱", which equals the code of intensity5lower. A
     * null argument throws at the first contains call, and text that ends in no code returns null.
     */
    public static SeismicIntensity specifySeismicIntensity(String substance){
        String seismicIntensity = substance;

        //korean
        if(seismicIntensity.contains("약")) {
            seismicIntensity = seismicIntensity.replace("약", "弱");
        }else if(seismicIntensity.contains("강")){
            seismicIntensity = seismicIntensity.replace("강","強");
        }else if(seismicIntensity.equals("불명")){
            seismicIntensity = seismicIntensity.replace("불명", "不明");
        }else if(seismicIntensity.contains("－")) {
            seismicIntensity = seismicIntensity.replace("－", "弱");
        }else if(seismicIntensity.contains("＋")){
            seismicIntensity = seismicIntensity.replace("＋","強");
        }else if(seismicIntensity.equals("未知")){
            seismicIntensity = seismicIntensity.replace("未知", "不明");
        }else if(seismicIntensity.equals("未知")){
            seismicIntensity = seismicIntensity.replace("未知", "不明");
        }

        //vietnamese
        if(seismicIntensity.contains(" độ")){
            seismicIntensity = seismicIntensity.replace(" độ", "");
        }
        if(seismicIntensity.contains(" yếu")) {
            seismicIntensity = seismicIntensity.replace(" yếu", "弱");
        }else if(seismicIntensity.contains(" mạnh")){
            seismicIntensity = seismicIntensity.replace(" mạnh","強");
        }


        //spanish
        if(seismicIntensity.contains(" débil")) {
            seismicIntensity = seismicIntensity.replace(" débil", "弱");
        }else if(seismicIntensity.contains(" fuerte")){
            seismicIntensity = seismicIntensity.replace(" fuerte","強");
        }



        //portugese
        if(seismicIntensity.contains(" fraco")) {
            seismicIntensity = seismicIntensity.replace(" fraco", "弱");
        }else if(seismicIntensity.contains(" forte")){
            seismicIntensity = seismicIntensity.replace(" forte","強");
        }

        //english
        if(seismicIntensity.contains("-")) {
            seismicIntensity = seismicIntensity.replace("-", "弱");
        }else if(seismicIntensity.contains("+")){
            seismicIntensity = seismicIntensity.replace("+","強");
        }

        //indonesian
        if(seismicIntensity.contains(" lemah")) {
            seismicIntensity = seismicIntensity.replace(" lemah", "弱");
        }else if(seismicIntensity.contains(" kuat")){
            seismicIntensity = seismicIntensity.replace(" kuat","強");
        }

        //filipino
        if(seismicIntensity.contains("Mahinang ")) {
            seismicIntensity = seismicIntensity.replace("Mahinang ", "") + "弱";
        }else if(seismicIntensity.contains("Malakas na ")){
            seismicIntensity = seismicIntensity.replace("Malakas na ","") + "強";
        }

        //nepali
        if (seismicIntensity.equals("४")) {
            seismicIntensity = seismicIntensity.replace("४", "４");
        } else if (seismicIntensity.equals("५ तल्लो")) {
            seismicIntensity = seismicIntensity.replace("५ तल्लो", "５弱");
        } else if (seismicIntensity.equals("५ माथिल्लो")) {
            seismicIntensity = seismicIntensity.replace("५ माथिल्लो", "５強");
        } else if (seismicIntensity.equals("६ तल्लो")) {
            seismicIntensity = seismicIntensity.replace("६ तल्लो", "６弱");
        } else if (seismicIntensity.equals("६ माथिल्लो")) {
            seismicIntensity = seismicIntensity.replace("६ माथिल्लो", "６強");
        } else if (seismicIntensity.equals("७")) {
            seismicIntensity = seismicIntensity.replace("७", "７");
        }

        //Cambodian
        if(seismicIntensity.contains("\u1781\u17d2\u179f\u17c4\u1799")) {
            seismicIntensity = seismicIntensity.replace("\u1781\u17d2\u179f\u17c4\u1799", "弱");
        }else if(seismicIntensity.contains("\u1781\u17d2\u179b\u17b6\u17c6\u1784")){
            seismicIntensity = seismicIntensity.replace("\u1781\u17d2\u179b\u17b6\u17c6\u1784","強");
        }

        //Burmise
        if (seismicIntensity.equals("\u1044")) {
            seismicIntensity = seismicIntensity.replace("\u1044", "４");
        } else if (seismicIntensity.equals("\u1045(\u1021\u102c\u1038\u1015\u103b\u1031\u102c\u1037)")) {
            seismicIntensity = seismicIntensity.replace("\u1045(\u1021\u102c\u1038\u1015\u103b\u1031\u102c\u1037)", "５弱");
        } else if (seismicIntensity.equals("\u1045 (\u1021\u102c\u1038\u1015\u103c\u1004\u103a\u1038)")) {
            seismicIntensity = seismicIntensity.replace("\u1045 (\u1021\u102c\u1038\u1015\u103c\u1004\u103a\u1038)", "５強");
        } else if (seismicIntensity.equals("\u1046 (\u1021\u102c\u1038\u1015\u103b\u1031\u102c\u1037)")) {
            seismicIntensity = seismicIntensity.replace("\u1046 (\u1021\u102c\u1038\u1015\u103b\u1031\u102c\u1037)", "６弱");
        } else if (seismicIntensity.equals("\u1046 (\u1021\u102c\u1038\u1015\u103c\u1004\u103a\u1038)")) {
            seismicIntensity = seismicIntensity.replace("\u1046 (\u1021\u102c\u1038\u1015\u103c\u1004\u103a\u1038)", "６強");
        } else if (seismicIntensity.equals("\u1047")) {
            seismicIntensity = seismicIntensity.replace("\u1047", "７");
        }

        //Mongolian
        if(seismicIntensity.contains("\u0421\u0443\u043b ")) {
            seismicIntensity = seismicIntensity.replace("\u0421\u0443\u043b ", "") +"弱";
        }else if(seismicIntensity.contains("\u0425\u04af\u0447\u0442\u044d\u0439 ")) {
            seismicIntensity = seismicIntensity.replace("\u0425\u04af\u0447\u0442\u044d\u0439 ", "") +"強";
        }


        // mixed
        if(seismicIntensity.equals("1")){
            seismicIntensity = seismicIntensity.replace("1","１");
        }else if(seismicIntensity.equals("2")){
            seismicIntensity = seismicIntensity.replace("2","２");
        }else if(seismicIntensity.equals("3")){
            seismicIntensity = seismicIntensity.replace("3","３");
        }else if(seismicIntensity.equals("4")){
            seismicIntensity = seismicIntensity.replace("4","４");
        }else if(seismicIntensity.contains("5")){
            seismicIntensity = seismicIntensity.replace("5","５");
        }else if(seismicIntensity.contains("6")){
            seismicIntensity = seismicIntensity.replace("6","６");
        }else if(seismicIntensity.equals("7")){
            seismicIntensity = seismicIntensity.replace("7","７");
        }
        
        // mixed
        if(seismicIntensity.contains(" Lower")){
            seismicIntensity = seismicIntensity.replace(" Lower","弱");
        }else if(seismicIntensity.contains(" Upper")){
            seismicIntensity = seismicIntensity.replace(" Upper","強");
        }else if(seismicIntensity.equals("Unknown")){
            seismicIntensity = seismicIntensity.replace("Unknown","不明");
        }

        // Exact comparison with each code; text left with extra characters, such as an
        // unrecognised suffix, returns null.
        for(SeismicIntensity code : SeismicIntensity.values())
        {
            if(seismicIntensity.equals(code.code))
                return code;
        }
        return null;
    }

    @Override
    public void setLocalizedName(String localized) {
        this.localized = localized;
    }

    @Override
    public String localize() {
        return this.localized;
    }

    @Override
    public String toString() {
        return this.localize();
    }
}
