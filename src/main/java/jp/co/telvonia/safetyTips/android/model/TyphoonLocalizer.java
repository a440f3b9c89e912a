package jp.co.telvonia.safetyTips.android.model;

public class TyphoonLocalizer
{
}
