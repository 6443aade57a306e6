// Stands in for the Pangle (CSJ) ad SDK's AdSlot (com.bytedance.sdk.openadsdk, vendor-hosted): what an ad
// request asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String mCodeId;
    /**
     * The builder stores deep-link support, image size, user id and orientation, but this stub
     * gives them no getter, unlike the SDK's AdSlot, which has getters for each.
     */
    private boolean mSupportDeepLink;
    private int mAdCount = 1;
    private int mImgAcceptedWidth;
    private int mImgAcceptedHeight;
    private float mExpressViewAcceptedWidth;
    private float mExpressViewAcceptedHeight;
    private String mRewardName;
    private int mRewardAmount;
    private String mUserID;
    private int mOrientation;

    public String getCodeId() {
        return mCodeId;
    }

    public int getAdCount() {
        return mAdCount;
    }

    public float getExpressViewAcceptedWidth() {
        return mExpressViewAcceptedWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return mExpressViewAcceptedHeight;
    }

    public String getRewardName() {
        return mRewardName;
    }

    public int getRewardAmount() {
        return mRewardAmount;
    }

    public static class Builder {

        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            mSlot.mSupportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mSlot.mAdCount = adCount;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mSlot.mImgAcceptedWidth = width;
            mSlot.mImgAcceptedHeight = height;
            return this;
        }

        /** In dp. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            mSlot.mExpressViewAcceptedWidth = width;
            mSlot.mExpressViewAcceptedHeight = height;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            mSlot.mRewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            mSlot.mRewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userID) {
            mSlot.mUserID = userID;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mSlot.mOrientation = orientation;
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
