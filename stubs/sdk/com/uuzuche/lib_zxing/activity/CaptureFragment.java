/*
 * Stand-in for the uuzuche zxing library's CaptureFragment (not served). The camera scanner is a
 * device and is not rebuilt: the fragment shows the layout given to CodeUtils.setFragmentArgs and
 * waits, since no camera frames arrive; it keeps the AnalyzeCallback that its screen registers,
 * which hears a decoded text (onAnalyzeSuccess) or a failed decode (onAnalyzeFailed).
 */
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() == null ? 0 : getArguments().getInt(CodeUtils.LAYOUT_ID);
        return layoutId == 0 ? null : inflater.inflate(layoutId, container, false);
    }
}
