/*
 * Exposes five public String fields directly, with no accessors, so any caller can read or
 * overwrite them.
 */
package com.calnevan.kangbei.model;

public class DocComment {

        public String Content;//评论内容
        public String DateTime;//评论时间
        public String CommentTypeName;
        public String MemberCode;
        public String Remarks;
}
