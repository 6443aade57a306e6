/*
 * onCreate reads every value from the launching intent: the image URLs (falling back to a lone
 * cover), the optional commission label, and the share text, which it builds once and shows. It
 * then adds one thumbnail per image to ll_imgs and highlights the one at mSelected. Copy puts the
 * share text on the clipboard. Share opens a ShareDialog whose click comes back to
 * onShareDialogClick, which either saves the picked image or loads it as a bitmap and passes it to
 * ShareUtils.
 */
package com.cyvevel.zoulele.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.util.ShareUtils;
import com.cyvevel.zoulele.base.views.share.ShareConsts;
import com.cyvevel.zoulele.base.views.share.ShareDialog;
import com.cyvevel.zoulele.base.views.share.interfaces.OnShareDialogListener;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.PasteBoardDialogManager;
import com.cyvevel.zoulele.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Share of a product, opened by the item detail page with the share code reply and the item's
 * texts as extras: the images to pick from, the share text (title, prices, introduction, the
 * Taobao code and the download link) to copy, and the picked image to send to WeChat or save.
 */
@Route(path = "/product/c_share")
public class CreateShareActivity extends BaseActivity implements OnShareDialogListener {
    /**
     * Never null after onCreate but may be empty; its order matches the thumbnails in mLlImgs, so
     * one index serves both.
     */
    private List<String> mImgs;
    /**
     * Index of the picked image; it starts at 0, so the first thumbnail is picked until another is
     * tapped.
     */
    private int mSelected = 0;
    private LinearLayout mLlImgs;
    private String mShareText;
    private ShareDialog mShareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_share);
        GlobalApp.setWhiteThemeColor(this);

        mImgs = getIntent().getStringArrayListExtra("imgs");
        // A null or empty imgs extra falls back to the cover alone, or to an empty list when the
        // cover is empty too.
        if (mImgs == null || mImgs.isEmpty()) {
            mImgs = new ArrayList<>();
            String cover = getIntent().getStringExtra("cover");
            if (!TextUtils.isEmpty(cover)) {
                mImgs.add(cover);
            }
        }

        TextView tvCommission = findViewById(R.id.tv_award_commission);
        String awardCommission = getIntent().getStringExtra("awardCommission");
        // Shown only when the flag is true and the text is non-empty; a true flag with empty text
        // hides it.
        if (getIntent().getBooleanExtra("showCommission", false) && !TextUtils.isEmpty(awardCommission)) {
            tvCommission.setText(awardCommission);
            tvCommission.setVisibility(View.VISIBLE);
        } else {
            tvCommission.setVisibility(View.GONE);
        }

        mShareText = buildShareText();
        ((TextView) findViewById(R.id.tv_share_text)).setText(mShareText);

        mLlImgs = findViewById(R.id.ll_imgs);
        for (int i = 0; i < mImgs.size(); i++) {
            mLlImgs.addView(buildImageView(i));
        }
        markSelected();

        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_copy).setOnClickListener(v -> {
            PasteBoardDialogManager.getInstance().cpText(mShareText);
            ToastHelper.showToast("复制成功");
        });
        findViewById(R.id.tv_share).setOnClickListener(v -> {
            // With no images there is nothing at mSelected for onShareDialogClick to read, so no
            // dialog opens.
            if (mImgs.isEmpty()) {
                return;
            }
            mShareDialog = new ShareDialog();
            mShareDialog.show(this, this);
        });
    }

    /**
     * The title is shortTitle, else title. Null or empty entries are skipped and the rest are
     * joined by newlines with none trailing: title A, couponPriceStr B and everything else empty
     * give A, a newline, then B.
     */
    private String buildShareText() {
        String title = getIntent().getStringExtra("shortTitle");
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("title");
        }
        String[] lines = {
                title,
                getIntent().getStringExtra("originPriceStr"),
                getIntent().getStringExtra("couponPriceStr"),
                getIntent().getStringExtra("introduce"),
                getIntent().getStringExtra("titleLine"),
                getIntent().getStringExtra("taocode"),
                getIntent().getStringExtra("shareMsg"),
                getIntent().getStringExtra("downloadLine"),
                getIntent().getStringExtra("shareUrl")
        };
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            if (!TextUtils.isEmpty(line)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line);
            }
        }
        return text.toString();
    }

    private ImageView buildImageView(int index) {
        // The thumbnail is a 100 dp square with 3 dp padding and a 6 dp right margin; the padding
        // leaves a ring where the background color shows as the selection mark. At density 1.5
        // that is 150 px, 4 px and 8 px after truncation.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = gap * 2;
        imageView.setLayoutParams(params);
        imageView.setPadding(gap, gap, gap, gap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Load errors are swallowed; the thumbnail stays blank but can still be picked.
        try {
            Glide.with(this).load(mImgs.get(index)).apply(RequestOptions.centerCropTransform()).into(imageView);
        } catch (Exception e) {
        }
        imageView.setOnClickListener(v -> {
            mSelected = index;
            markSelected();
        });
        return imageView;
    }

    private void markSelected() {
        for (int i = 0; i < mLlImgs.getChildCount(); i++) {
            // Repaints every thumbnail: the picked one gets the highlight color and the others
            // none.
            mLlImgs.getChildAt(i).setBackgroundColor(i == mSelected ? Color.parseColor("#FF4B4B") : Color.TRANSPARENT);
        }
    }

    @Override
    public void onShareDialogDismiss() {
    }

    @Override
    public void onShareDialogClick(int id) {
        // Save photo uses the URL as is. Any other choice loads the image as a bitmap, with type 2
        // for the timeline target and 1 for all others, and the loading dialog is dismissed on
        // success, on load failure or on a thrown exception.
        String url = mImgs.get(mSelected);
        if (id == ShareConsts.SHARE_SAVEPHOTO) {
            doSaveImg(this, url);
        } else {
            int type = id == ShareConsts.SHARE_WEIXIN_TIMELINE ? 2 : 1;
            showLoadingDialog();
            try {
                Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        dismissLoadingDialog();
                        ShareUtils.sharePicToWechat(resource, type);
                    }

                    @Override
                    public void onLoadFailed(@Nullable android.graphics.drawable.Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        dismissLoadingDialog();
                    }
                });
            } catch (Exception e) {
                dismissLoadingDialog();
            }
        }
        // Hidden right away, without waiting for the bitmap load to finish.
        mShareDialog.hideDialog();
    }
}
