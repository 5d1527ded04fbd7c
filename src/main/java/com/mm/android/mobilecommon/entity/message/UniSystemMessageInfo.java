package com.mm.android.mobilecommon.entity.message;

/**
 * A system notice of the platform: title, text, the page it links to and its picture.
 */
public class UniSystemMessageInfo extends UniMessageInfo {
    private String title;
    private String content;
    private String URL;
    private String imgURL;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }
}
