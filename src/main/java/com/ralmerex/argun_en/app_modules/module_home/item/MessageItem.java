/*
 * Holds the time, label and content strings of one message as plain get/set pairs. Nothing is
 * checked or formatted, so each getter returns what was last set, or null.
 */
package com.ralmerex.argun_en.app_modules.module_home.item;

/**
 * One line of the play screen's message list.
 */
public class MessageItem {
    private String time;
    private String label;
    private String content;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
