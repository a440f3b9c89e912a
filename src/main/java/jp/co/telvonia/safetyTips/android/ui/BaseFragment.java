/*
 * Empty subclass that adds nothing to android.app.Fragment.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
