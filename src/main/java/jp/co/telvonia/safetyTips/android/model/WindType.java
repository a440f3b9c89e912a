/*
 * Drawing style for each kind of wind area: fill color, outline color and outline width, fixed per
 * constant and read through getters.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.graphics.Color;

/**
 * 風域の描画種別
 */
public enum WindType {
    // 暴風域
    Storm(Color.argb(0x99, 0xFF, 0x5F, 0x49),
            Color.rgb(0xFF, 0x5F, 0x49), 2.0f),
    // 強風域
    Gale(Color.argb(0x99, 0xFF, 0xCE, 0x49),
            Color.rgb(0xFF, 0xCE, 0x49), 1.0f),
    // 予報円
    Forecast(Color.argb(0x4C, 0xFF, 0xFF, 0xFF),
            Color.rgb(0xFF, 0xFF, 0xFF), 0.0f),
    /**
     * Alpha 0 makes the fill fully transparent, so only the outline shows, which has the same
     * color and width as Storm's.
     */
    WarningAreaPart(Color.argb(0x00, 0xFF, 0xFF, 0xFF),
            Color.rgb(0xFF, 0x5F, 0x49), 2.0f),
    // 実況
    Actual(Color.argb(0x4C, 0xFF, 0xFF, 0xFF),
            Color.rgb(0xFF, 0xFF, 0xFF), 0.0f);


    /**
     * Fills use alpha 0x99 or 0x4C out of 0xFF, so areas stay partly see-through, while strokes
     * built with Color.rgb are opaque.
     */
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;

    WindType(int fillColor, int strokeColor, float strokeWidth) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
