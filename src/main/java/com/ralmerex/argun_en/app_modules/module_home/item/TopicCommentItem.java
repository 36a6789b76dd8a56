/*
 * Holds a topic's comment list. Each entry gives the comment id, the author's header image and
 * nick name, the text, its creation time as a string, a like count and hasLike. All fields are
 * plain get/set pairs with no checks.
 */
package com.ralmerex.argun_en.app_modules.module_home.item;

import com.ralmerex.argun_en.app_item.BaseItem;

import java.util.List;

/**
 * @description 话题评论列表: {code, msg, result}
 */
public class TopicCommentItem extends BaseItem {

    /**
     * Stays null until set, so readers must check it before iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private int id;
        private String headerImg;
        private String nickName;
        private String content;
        /**
         * Kept as a string; no parsing or time zone handling happens here.
         */
        private String createTime;
        /**
         * likeCount and hasLike are separate values, and setting one never changes the other, so a
         * caller that toggles a like must update both.
         */
        private int likeCount;
        private int hasLike;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getHasLike() {
            return hasLike;
        }

        public void setHasLike(int hasLike) {
            this.hasLike = hasLike;
        }
    }
}
