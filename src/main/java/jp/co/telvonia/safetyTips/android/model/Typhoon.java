/*
 * Holds one typhoon report as plain strings filled through setters, and turns them into display
 * text. buildDisplayName picks a label from name, number, typhoonClass and the app language. It
 * falls back to the class name and, for TD, a letter derived from fileNumber. The other build
 * methods join each value with its unit, isValid checks the report time against the clock, and
 * isTyphoon repeats the TY/STS/TS test used inside buildDisplayName. Apart from the setters no
 * method changes state, so the setters must run first; a null name, number or typhoonClass makes
 * the methods that read it throw.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.content.Context;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Every field is a String except the list, so serializing an instance also needs TyphoonMap to be
 * Serializable.
 */
public class Typhoon implements Serializable
{
	private String reportDateTime		;	//レポート時刻
	private String targetDateTime		;	//対象時刻 - 使用必要なし
	private String name					;	//名称(英語) - なければ Typhoon Class Name
	private String number				;	//台風番号(英語) - なければ Typhoon Class Name
	private String typhoonClass			; 	//TY / EX / LOW など類の文字列そのまま
	private String typhoonClassName		; 	//その日本語の名称(発達した熱帯低気圧、熱帯低気圧、温帯低気圧(低い気圧から変わったものの場合、強い台風、台風)上記以外の場合もあるかもしれない
	private String areaClass			; 	//その範囲(北西太平洋、南西太平洋、南太平洋) 必要なし
	private String intensityClass		; 	//台風階級 – 台風弱い状態、台風強い状態その日本語の名称, 例: 超大型, 大型, 中型, 小型 - null もありえる
	private String direction			; 	//方角(英語)
	private String speedKnot			; 	//速さ(ノット)
	private String speedKmH				; 	//速さ(km/h)
	private String pressure				;	//中心気圧
	private String windSpeedKnot		; 	//最大風速（ノット)
	private String windSpeedMS			; 	//最大風速(Meter/Sec)
	private String windGustSpeedKnot	;	//最大瞬間風速(ノット)
	private String windGustSpeedMS		;	//最大瞬間風速(Meter/Sec)
	private String fileNumber					; 	//画像ファイル番号
	private String windSpeedCondition;            //風速のしたら〜とかの表記 - 例、- 25-30kt 70％ 、70kt 70％
	private List<TyphoonMap> typhoonMapInfos	;	//タイムスロットの台風情報とレポート時間、ファイル番号の時間配列
	
	public Typhoon()
	{
	}
	
	/**
	 * Both name and number must be non-empty to get the numbered label; then the class and the
	 * language from Language.get choose one of four formats.
	 */
	public String buildDisplayName(Context context)
	{
		if(!this.name.equals("") && !this.number.equals(""))
		{
			String lang = Language.get(context);

			// Takes the third and fourth characters, e.g. "1905" gives "05", which parseInt below
			// prints as 5; a number shorter than four characters throws
			// StringIndexOutOfBoundsException.
			String jpNumber = this.number.substring(2, 4);	//2桁
			
			// Same TY/STS/TS test as isTyphoon; e.g. Japanese, number "1905" and name "ABC" give
			// "台風5号（ABC)", other languages give "ABC (T1905)".
			if(this.typhoonClass.equals("TY") || this.typhoonClass.equals("STS") || this.typhoonClass.equals("TS"))
			{	 //台風
				if(lang.equals(Language.Japanese.getLang()))
	        	{
	        		return String.format("台風%s号（%s)", Integer.parseInt(jpNumber), this.name);
	        	}
	        	else
	        	{
	        		return String.format("%s (T%s)", this.name, this.number);
	        	}
			}
			else
			{	//LOW / EX ・・・etc.
				// Other classes put typhoonClassName first, e.g. "温帯低気圧 (台風5号 ABC)" in Japanese
				// when that is the class name.
				if(lang.equals(Language.Japanese.getLang()))
	        	{
	        		return String.format("%s (台風%s号 %s)", this.typhoonClassName, Integer.parseInt(jpNumber), this.name);
	        	}
	        	else
	        	{
	        		return String.format("%s (%s T%s)", this.typhoonClassName, this.name, this.number);
	        	}
			}
		}
		else
		{
			// Without a name or number only the class name is shown, and a TD also gets the letter
			// convertTDCode maps from fileNumber, e.g. "60" appends a space and "a".
			if(this.typhoonClass.equals("TD"))
			{	//熱帯低気圧
				return this.typhoonClassName + " " + convertTDCode(fileNumber);
			}
			else
			{
				return this.typhoonClassName;
			}
		}
	}
	
	public String buildDisplayDirectionAndSpeed() 
	{
		String text;
        try {
			// Parsed only to test whether speedKmH is numeric and the value is discarded; e.g.
			// "NE", "20", "11" give "NE 20km/h (11-kt)", while non-numeric speed text is shown as
			// it is, without units or knots.
			Double.parseDouble(this.speedKmH);
			text = String.format("%s %skm/h (%s-kt)", this.direction, this.speedKmH, this.speedKnot);
        } catch (NumberFormatException e) {
        	text = String.format("%s %s", this.direction, this.speedKmH);
        }
		return text;
	}
	
    public String buildDisplayPressure() 
    {
    	return String.format("%shPa", this.pressure);
    }
    
    public String buildDisplayWindSpeed()
    {
    	// A null or empty metres-per-second value hides the whole text, whatever the knot value
    	// holds.
    	if(this.windSpeedMS == null || this.windSpeedMS.isEmpty())
    	{
    		return "";
    	}
    	else 
    	{
    		return String.format("%sm/s (%s-kt)", this.windSpeedMS, this.windSpeedKnot);
    	}
    }
    
    public String buildDisplayWindGustSpeed()
    {
    	if(this.windGustSpeedMS == null || this.windGustSpeedMS.isEmpty()) 
    	{
    		return "";
    	}
    	else
    	{
    		return String.format("%sm/s (%s-kt)", this.windGustSpeedMS, this.windGustSpeedKnot);
    	}
    }
    
    /**
     * True when the report time is at most 24 hours (86,400,000 ms) before now; a report time
     * after now gives a negative difference and also counts as valid. Throws ParseException if
     * reportDateTime doesn't match the pattern.
     */
    public boolean isValid() throws ParseException
    {
    	boolean isValidDate;
    	//レポートの年月日と現在の時間を比較
    	Date nowDateTime = new Date();
        // Uses the device's default time zone and locale, so reportDateTime is read as local time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		Date recentDateTime = sdf.parse(this.getReportDateTime());

		long diffMillis = nowDateTime.getTime() - recentDateTime.getTime();

		// レポートが24時間以内の場合
		if( diffMillis <= (24 * 60 * 60 * 1000)) {
			isValidDate = true;
		}
		else {
			isValidDate = false;
		}
		
		return isValidDate;
    }
    
    public boolean isTyphoon()
    {
    	if(this.typhoonClass.equals("TY") || this.typhoonClass.equals("STS") || this.typhoonClass.equals("TS")) //台風
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    /**
     * Maps fileNumber "60" to "65" onto "a" to "f"; any other value gives an empty string, and a
     * null fileNumber throws NullPointerException from the switch.
     */
    private String convertTDCode(String fileNumber) 
    {
    	String tdCode = "";
    	switch (fileNumber) {
			case "60": 
	        	tdCode = "a";
	        	break;
	        case "61": 
	        	tdCode = "b";
	        	break;
	        case "62": 
	        	tdCode = "c";
	        	break;
			case "63": 
	        	tdCode = "d";
	        	break;
			case "64": 
				tdCode = "e";
				break;
			case "65": 
				tdCode = "f"; 
				break;
		}
    	
    	return tdCode;
    }

	public String getReportDateTime() {
		return reportDateTime;
	}

	public void setReportDateTime(String reportDateTime) {
		this.reportDateTime = reportDateTime;
	}

	public String getTargetDateTime() {
		return targetDateTime;
	}

	public void setTargetDateTime(String targetDateTime) {
		this.targetDateTime = targetDateTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTyphoonClass() {
		return typhoonClass;
	}

	public void setTyphoonClass(String typhoonClass) {
		this.typhoonClass = typhoonClass;
	}

	public String getTyphoonClassName() {
		return typhoonClassName;
	}

	public void setTyphoonClassName(String typhoonClassName) {
		this.typhoonClassName = typhoonClassName;
	}

	public String getAreaClass() {
		return areaClass;
	}

	public void setAreaClass(String areaClass) {
		this.areaClass = areaClass;
	}

	public String getIntensityClass() {
		return intensityClass;
	}

	public void setIntensityClass(String intensityClass) {
		this.intensityClass = intensityClass;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getSpeedKnot() {
		return speedKnot;
	}

	public void setSpeedKnot(String speedKnot) {
		this.speedKnot = speedKnot;
	}

	public String getSpeedKmH() {
		return speedKmH;
	}

	public void setSpeedKmH(String speedKmH) {
		this.speedKmH = speedKmH;
	}

	public String getPressure() {
		return pressure;
	}

	public void setPressure(String pressure) {
		this.pressure = pressure;
	}

	public String getWindSpeedKnot() {
		return windSpeedKnot;
	}

	public void setWindSpeedKnot(String windSpeedKnot) {
		this.windSpeedKnot = windSpeedKnot;
	}

	public String getWindSpeedMS() {
		return windSpeedMS;
	}

	public void setWindSpeedMS(String windSpeedMS) {
		this.windSpeedMS = windSpeedMS;
	}

	public String getWindGustSpeedKnot() {
		return windGustSpeedKnot;
	}

	public void setWindGustSpeedKnot(String windGustSpeedKnot) {
		this.windGustSpeedKnot = windGustSpeedKnot;
	}

	public String getWindGustSpeedMS() {
		return windGustSpeedMS;
	}

	public void setWindGustSpeedMS(String windGustSpeedMS) {
		this.windGustSpeedMS = windGustSpeedMS;
	}

	public String getFileNumber() {
		return fileNumber;
	}

	public void setFileNumber(String fileNumber) {
		this.fileNumber = fileNumber;
	}

	public List<TyphoonMap> getTyphoonMapInfos() {
		return typhoonMapInfos;
	}

	public void setTyphoonMapInfos(List<TyphoonMap> typhoonMapInfos) {
		this.typhoonMapInfos = typhoonMapInfos;
	}

    public String getWindSpeedCondition() {
        return windSpeedCondition;
    }

    public void setWindSpeedCondition(String windSpeedCondition) {
        this.windSpeedCondition = windSpeedCondition;
    }
}
