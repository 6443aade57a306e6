/*
 * A ThemeV2Fragment whose constructor presets theme id 2, a fixed title and a hidden back button
 * through its arguments.
 */
package com.cyvevel.zoulele.fragment;

import android.os.Bundle;

public class TwoNineNineFragment extends ThemeV2Fragment {

    public TwoNineNineFragment() {
        Bundle args = new Bundle();
        args.putInt("id", 2);
        args.putString("title", "29.9包邮");
        args.putBoolean("is_back_hidden", true);
        setArguments(args);
    }
}
