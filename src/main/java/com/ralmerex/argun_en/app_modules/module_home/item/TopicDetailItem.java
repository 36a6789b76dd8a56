/*
 * Holds one topic: the author's header image and nick name, the title, the content, the comment
 * count and hasLike, each as a plain get/set pair.
 */
package com.ralmerex.argun_en.app_modules.module_home.item;

import com.ralmerex.argun_en.app_item.BaseItem;

/**
 * @description 话题详情: {code, msg, result}
 */
public class TopicDetailItem extends BaseItem {

    /**
     * A single object, unlike the list in the topic list answer; null until set.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Carries no id, so the caller keeps the topic id it asked for.
     */
    public static class ResultBean {

        private String headerImg;
        private String nickName;
        private String title;
        private String content;
        private int commentNum;
        /**
         * An int flag kept as given; it is not tied to any like count, since this answer has none.
         */
        private int hasLike;

        public String getHeaderImg() {
            return headerImg;
        }

        public void setHeaderImg(String headerImg) {
            this.headerImg = headerImg;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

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

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public int getHasLike() {
            return hasLike;
        }

        public void setHasLike(int hasLike) {
            this.hasLike = hasLike;
        }
    }
}
