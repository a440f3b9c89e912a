package jp.co.telvonia.safetyTips.android.ui.flowchart;

/**
 * 立ち退き時的なクラス（中身なし）
 *
 */
public class FcEvacuationAboutAction
{
}
