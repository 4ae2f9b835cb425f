package com.lannorio.sdk.base.entity;

/**
 * A question the user sent, as the question log gives it back.
 */
public class QuestionInfoLog {
    public String qid;
    public String tid;
    public String content;
    public String reply;

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
