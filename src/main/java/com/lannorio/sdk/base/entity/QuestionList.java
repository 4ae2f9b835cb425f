/*
 * Holds one page of question feedback results, with the page numbers kept as strings rather than
 * ints.
 */
package com.lannorio.sdk.base.entity;

import java.util.List;

public class QuestionList {
	/**
	 * 问题反馈开关、SDK服务关闭状态
	 */
	public String QuestionStatus;

	/**
	 * 当前页码
	 */
	public String CurPage;

	/**
	 * 总页数
	 */
	public String TotalPage;

	/**
	 * 每页个数
	 */
	public String pageSize;

	/**
	 * 问题列表
	 */
	public List<QuestionInfo> question_list;

	public void setQuestionStatus(String questionStatus){
		this.QuestionStatus = questionStatus;
	}

	public void setCurPage(String CurPage){
		this.CurPage = CurPage;
	}

	/**
	 * The parameter name is capitalised, but it writes the lower-case pageSize field.
	 */
	public void setPageSize(String PageSize){
		this.pageSize = PageSize;
	}

	public void setTotalPage(String TotalPage){
		this.TotalPage = TotalPage;
	}

	/**
	 * Stores the given list reference without copying it, and null is accepted.
	 */
	public void setQuestion_list(List<QuestionInfo> list){
		this.question_list = list;
	}
}
