/*
 * Describes one pushed text item: its content, name and ids, type and delay time. It also holds
 * how the item is drawn, through alpha, padding, text size and border, font, underline and shadow
 * colors. All are plain fields with unchecked getters and setters, and only alpha has a default.
 */
package com.hpplay.bean;

public class WebPushInfo {

    /**
     * Starts at 255, the top of an 8-bit range, while the other ints read 0 until set. getAlpha
     * and setAlpha read and write this field.
     */
    private int aplha = 255;
    private String userid;
    /**
     * Colors stay strings and are parsed nowhere in this class, so their format is whatever the
     * setter receives.
     */
    private String bordercolor;
    private int type;
    private int padding;
    /**
     * Two fields share this declaration; fontcolor is reached through getFontColor and
     * setFontColor.
     */
    private String webpushid,fontcolor;
    /**
     * A long with no unit fixed in this class.
     */
    private long delaytime;
    private String name;
    private String content;
    private String underlineColor;
    private String shadowColor;
    private int textsize;
    public int getAlpha() {
        return aplha;
    }

    public void setAlpha(int alpha) {
        aplha = alpha;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getBordercolor() {
        return bordercolor;
    }

    public void setBordercolor(String bordercolor) {
        this.bordercolor = bordercolor;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWebpushid() {
        return webpushid;
    }

    public void setWebpushid(String webpushid) {
        this.webpushid = webpushid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFontColor() {
        return fontcolor;
    }

    public void setFontColor(String fontColor) {
        this.fontcolor = fontColor;
    }

    public String getUnderlineColor() {
        return underlineColor;
    }

    public void setUnderlineColor(String underlineColor) {
        this.underlineColor = underlineColor;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDelaytime() {
        return delaytime;
    }

    public void setDelaytime(long delaytime) {
        this.delaytime = delaytime;
    }


    public int getTextsize() {
        return textsize;
    }

    public void setTextsize(int textsize) {
        this.textsize = textsize;
    }
}
