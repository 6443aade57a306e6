package com.cyvevel.zoulele;

import android.support.v4.app.Fragment;

/**
 * Empty fragment; only the unwired FragmentBuildersModule names it.
 */
public class BlankFragment extends Fragment {

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public BlankFragment() {
    }
}
