/*
 * Builds and shows a share dialog anchored to the bottom, with a grid holding one tile per
 * supported share target. show builds ShareModel entries from a fixed platform list and sizes a
 * GridLayoutManager to them. It hands them to the private Adapter, which binds each into a Holder
 * and sends taps to OnShareDialogListener.onShareDialogClick with the tile's ShareConsts id. The
 * dialog is kept in mShareDialog so the cancel button and hideDialog can dismiss it later.
 */
package com.cyvevel.zoulele.base.views.share;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.views.share.interfaces.OnShareDialogListener;
import com.cyvevel.zoulele.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {

    /**
     * Dialog from the most recent show call; it is null until show runs, which is why hideDialog
     * and the cancel handler check it.
     */
    private Dialog mShareDialog;

    /**
     * Each call builds a new dialog and view tree; the listener hears only tile taps here, not the
     * cancel button.
     */
    public void show(Context context, OnShareDialogListener listener) {
        List<String> plat_fors = new ArrayList<>();
        plat_fors.add("weixin");
        plat_fors.add("timeline");
        plat_fors.add("copy");
        plat_fors.add("savephoto");

        // Only names matched by a branch below get a model; any other entry, such as "copy", stays
        // null and is skipped, so this list ends up with three tiles.
        List<ShareModel> data = new ArrayList<>();
        for (int i = 0; i < plat_fors.size(); i++) {
            String platfor = plat_fors.get(i);
            ShareModel model = null;
            if (TextUtils.equals(platfor, "weixin")) {
                model = new ShareModel(ShareConsts.SHARE_WEIXIN, R.drawable.ic_share_wechat, "微信好友");
            } else if (TextUtils.equals(platfor, "timeline")) {
                model = new ShareModel(ShareConsts.SHARE_WEIXIN_TIMELINE, R.drawable.ic_share_wechat_pyq, "朋友圈");
            } else if (TextUtils.equals(platfor, "savephoto")) {
                model = new ShareModel(ShareConsts.SHARE_SAVEPHOTO, R.drawable.ic_share_save_photo, "保存图片");
            }
            if (model != null) {
                // Keeps the platform name on the model next to the id the listener later receives.
                model.platform = platfor;
                data.add(model);
            }
        }

        mShareDialog = new Dialog(context, R.style.dialog_dim);
        View view = LayoutInflater.from(context).inflate(R.layout.share_pdt_layout, null);
        TextView mTitle = view.findViewById(R.id.tv_title);
        mTitle.setText("走乐乐");
        RecyclerView rvList = view.findViewById(R.id.rv_list);
        // One column per tile, capped at four, and an empty list also falls back to four. With the
        // three tiles built above, spanCount stays 3 and they sit in a single row.
        int spanCount = data.size();

        if (spanCount <= 0 || spanCount >= 4) {
            spanCount = 4;
        }

        rvList.setLayoutManager(new GridLayoutManager(context, spanCount));
        Adapter adapter = new Adapter(context, data, listener);
        rvList.setAdapter(adapter);
        // Cancel only dismisses the dialog; it does not notify the listener.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (mShareDialog != null) {
                mShareDialog.dismiss();
            }
        });

        // Width comes from CommonUtils.getWidth and height wraps the grid, so the sheet spans that
        // width at the bottom.
        mShareDialog.setContentView(view, new ViewGroup.LayoutParams(CommonUtils.getWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));

        // Gravity and animation are set on the window before show, so the dialog opens anchored to
        // the bottom with the given animation.
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.WindowDialogAnimation);

        mShareDialog.show();
    }

    /**
     * Does nothing if show was never called or the dialog is no longer showing.
     */
    public void hideDialog() {
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
    }

    /**
     * Binds share models to grid cells; one shared click listener serves every cell by reading the
     * model from the view tag.
     */
    private static class Adapter extends RecyclerView.Adapter<Holder> {

        public Adapter(Context context, List<ShareModel> data, OnShareDialogListener listener) {
            mList = data;
            mInflater = LayoutInflater.from(context);
            this.listener = listener;
        }

        private OnShareDialogListener listener;
        private List<ShareModel> mList;
        private LayoutInflater mInflater;

        /**
         * Relies on onBindViewHolder having stored the bound model as the tag, so the reported id
         * matches the cell the view currently shows.
         */
        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareModel model = (ShareModel) v.getTag();
                listener.onShareDialogClick(model.id);
            }
        };

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(mInflater.inflate(R.layout.sd_item_dialog_share, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ShareModel model = mList.get(position);
            holder.mTitle.setText(model.title);
            // A failure to set the icon is printed, and the tile still shows its title.
            try {
                holder.mIcon.setImageResource(model.icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The tag is reset on every bind, so recycled views report the model they now show.
            holder.itemView.setTag(model);
            holder.itemView.setOnClickListener(onClickListener);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Caches the title and icon views of one grid cell so binding does not search the layout
     * again.
     */
    private static class Holder extends RecyclerView.ViewHolder {

        private TextView mTitle;
        private ImageView mIcon;

        public Holder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_dialog_share);
            mIcon = itemView.findViewById(R.id.iv_dialog_share);
        }
    }
}
