package com.app.database;

/**
 * The option text a user chose for one question ("" when none was chosen).
 */
public class AnswerGetSet {

	String answer;
	int questionID;

	public AnswerGetSet(String answer, int questionID) {
		this.answer = answer;
		this.questionID = questionID;
	}

	public String getAnswer() {
		return answer;
	}

	public int getQuestionID() {
		return questionID;
	}
}
