package jp.co.telvonia.safetyTips.android.ui;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
