/*
 * Fragment that only inflates the fragment_zoulele_zhuanzhuan layout and returns it, with no
 * arguments, state or listeners.
 */
package com.cyvevel.zoulele.fragment.zoulele.zhuanzhuan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvevel.zoulele.R;

public class ZouleleZhuanzhuanFragment extends Fragment {

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public ZouleleZhuanzhuanFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zoulele_zhuanzhuan, container, false);
        return view;
    }
}
