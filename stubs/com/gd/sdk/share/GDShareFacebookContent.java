// Stand-in for the publisher SDK's Facebook share content.
package com.gd.sdk.share;

public class GDShareFacebookContent {
    private String mLinkUrl;

    public void setLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }
}
