/*
 * Holds a question's qid, content and status strings. The fields are public, and the setters only
 * assign them.
 */
package com.lannorio.sdk.base.entity;

/**
 * A customer-service question in a question list.
 */
public class QuestionInfo {
    public String qid;
    public String content;
    public String status;

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
