/*
 * Holds a page of topics. Each entry gives the id, the author's header image and nick name, the
 * title, the content, the like count and the comment count through plain getters and setters.
 */
package com.ralmerex.argun_en.app_modules.module_home.item;

import com.ralmerex.argun_en.app_item.BaseItem;

import java.util.List;

/**
 * @description 话题列表: {code, msg, result}
 */
public class TopicItem extends BaseItem {

    /**
     * Null until set; for callers, an empty list and a missing one are different cases.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Unlike the detail answer, an entry has an id and likeCount but no hasLike.
     */
    public static class ResultBean {

        private int id;
        private String headerImg;
        private String nickName;
        private String title;
        private String content;
        /**
         * likeCount and commentNum are plain ints copied in and out; nothing keeps them in step
         * with other items.
         */
        private int likeCount;
        private int commentNum;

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

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }
    }
}
