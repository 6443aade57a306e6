/*
 * Shows the task list fetched through the task SDK, with pull-to-refresh, a loading, error and
 * content switcher, and tap-to-retry. Each path into reload goes through loadMoguData: resume
 * while visible, a pull, a retry tap, a login event, or a type-2 HomeRefreshEvent. loadMoguData
 * starts the SDK with values read from ConfigManager and requests the list. The callback then
 * refills the items list that the adapter shares and redraws the rows. EventBus registration runs
 * from onActivityCreated to onDestroyView.
 */
package com.cyvevel.zoulele.activity.zoulele.tasks.page;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendasz.moku.planet.entity.ApiDataCallBack;
import com.fendasz.moku.planet.exception.MokuException;
import com.fendasz.moku.planet.helper.ApiDataHelper;
import com.fendasz.moku.planet.helper.MokuHelper;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData;
import com.santalu.emptyview.EmptyView;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.config.ConfigManager;
import com.cyvevel.zoulele.base.event.UserDidLoginEvent;
import com.cyvevel.zoulele.base.event.zoulele.HomeRefreshEvent;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.base.util.DeviceHelper;
import com.cyvevel.zoulele.util.mogu.MoguSDKUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchTaskPageFragment extends Fragment {

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Stays true until a fetch returns at least one task; until then HomeRefreshEvent is ignored.
     */
    private boolean isFistLoad = true;

    @BindView(R.id.my_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty_view)
    EmptyView emptyView;

    @BindView(R.id.iv_progress)
    ImageView iv_progress;

    private LinearLayoutManager mLayoutManager;
    private SearchTaskPageAdapter mAdapter;
    /**
     * Created in onCreate and handed to the adapter by reference, so clearing and refilling it
     * changes what the adapter shows.
     */
    private List<ClientSampleTaskData> items;

    /**
     * Mirrors onHiddenChanged so onResume skips reloading while the fragment is hidden.
     */
    public boolean isFragmentHidden;

    public SearchTaskPageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        items = new ArrayList<>();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        isFragmentHidden = hidden;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Paired with the registration in onActivityCreated, so events stop reaching this fragment
        // once its views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first display also loads here, since onResume follows view creation.
        if (!isFragmentHidden) {
            reload();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_task_page, container, false);

        ButterKnife.bind(this, v);

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new SearchTaskPageAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Pulling down fetches the whole list again; load-more is switched off on the next line.
        refreshLayout.setOnRefreshListener(refreshLayout -> reload());
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setRefreshHeader(new WaterDropHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        // Tapping the error state retries the same fetch.
        emptyView.error().setOnClickListener(view -> reload());

        iv_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoguSDKUtils.gotoMoguPage(null);
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeRefreshEvent event) {
        // Only type 2 refreshes this page, and only after it has shown data; before that, resume
        // and retry do the loading.
        if (event.getType() != 2)
            return;
        if (!isFistLoad)
            reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserDidLoginEvent event) {
        // The SDK is started with the user id, so after login the list is fetched again.
        reload();
    }

    private void reload() {
        // 加载提示
        if (items == null || items.size() == 0) {
            emptyView.showLoading();
        }

        loadMoguData();
    }

    private void loadMoguData() {
        try {
            Context context = PeaApp.getCurrentContext();
            // Both config values are Base64-decoded, then every ZLL substring is removed, and the
            // results are passed to startSdk. A missing value fails at getBytes and is handled by
            // the outer catch.
            String pkg = ConfigManager.getInstance().configStringForKey("mogu_s1");
            pkg = new String(Base64.decode(pkg.getBytes("UTF-8"), Base64.DEFAULT));
            pkg = pkg.replace("ZLL", "");
            String key = ConfigManager.getInstance().configStringForKey("mogu_s2");
            key = new String(Base64.decode(key.getBytes("UTF-8"), Base64.DEFAULT));
            key = key.replace("ZLL", "");
            try {
                // A MokuException from starting is only logged, so the OAID setup and the list
                // request still run.
                MokuHelper.startSdk(context, String.valueOf(ZouleleUser.getsUserId()), pkg, key);
            } catch (MokuException e) {
                e.printStackTrace();
            }
            // Gives the device OAID to the SDK before the list request.
            MokuHelper.initOaid(DeviceHelper.getOAID(context));
            ApiDataHelper.getInstance().getTaskList(getActivity(), new ApiDataCallBack<List<ClientSampleTaskData>>() {
                @Override
                public void success(int code, List<ClientSampleTaskData> res) throws Exception {
                    // Every success shows content and stops the refresh indicator, even when the
                    // result is empty.
                    emptyView.showContent();
                    refreshLayout.finishRefresh();

                    // A null or empty result keeps the previous rows instead of clearing them, and
                    // isFistLoad stays as it was.
                    if (res != null && res.size() > 0) {
                        isFistLoad = false;

                        items.clear();
                        items.addAll(res);
                        // The same list instance is passed each time; notifyDataSetChanged redraws
                        // all rows.
                        mAdapter.setItems(items);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void error(int code, String msg) throws Exception {
                    refreshLayout.finishRefresh();
                    // 错误提示
                    if (items == null || items.size() == 0) {
                        emptyView.showError();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (items == null || items.size() == 0) {
                emptyView.showError();
            }
        }

    }
}
