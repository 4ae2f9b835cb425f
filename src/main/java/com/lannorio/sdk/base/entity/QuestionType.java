/*
 * Holds a question category's tid and name as public strings, with setters that only assign them.
 */
package com.lannorio.sdk.base.entity;

/**
 * A kind of customer-service question.
 */
public class QuestionType {
    public String tid;
    public String name;

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
