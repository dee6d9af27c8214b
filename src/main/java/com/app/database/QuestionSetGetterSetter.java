/*
 * Holds one question as a plain mutable record: its up to five options, correct answer, passage,
 * image bytes and flag. Callers fill it through setters, and the tests' storeQuestion helper
 * passes it to SQLiteHelper.setQuestionAnswer to store it. The class has a setter for added_date
 * but no getter, so that value can be written through this class but never read back.
 */
package com.app.database;

/**
 * One row of the QUESTION_ANSWER table, or one question of the server's question list. Flag 1
 * marks a question not yet solved, flag 0 a question of a previous paper.
 */
public class QuestionSetGetterSetter {

	/**
	 * Option fields keep whatever strings the caller sets; the test helper stores "" and the
	 * literal text "null" in the options it does not use.
	 */
	String question_id, question_title, option1, option2, option3, option4, option5;
	String correct_answer, added_date, passage;
	/**
	 * cat_id ties the question to a category id such as 111. Nothing here checks the range of
	 * flag, so any int that is set is kept as given.
	 */
	int cat_id, flag;
	/**
	 * The getter and setter pass the same array reference, with no copy, so a change made through
	 * either side shows up in both.
	 */
	byte[] image;

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public int getCat_id() {
		return cat_id;
	}

	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}

	public String getQuestion_title() {
		return question_title;
	}

	public void setQuestion_title(String question_title) {
		this.question_title = question_title;
	}

	public String getOption1() {
		return option1;
	}

	public void setOption1(String option1) {
		this.option1 = option1;
	}

	public String getOption2() {
		return option2;
	}

	public void setOption2(String option2) {
		this.option2 = option2;
	}

	public String getOption3() {
		return option3;
	}

	public void setOption3(String option3) {
		this.option3 = option3;
	}

	public String getOption4() {
		return option4;
	}

	public void setOption4(String option4) {
		this.option4 = option4;
	}

	public String getOption5() {
		return option5;
	}

	public void setOption5(String option5) {
		this.option5 = option5;
	}

	public String getCorrect_answer() {
		return correct_answer;
	}

	public void setCorrect_answer(String correct_answer) {
		this.correct_answer = correct_answer;
	}

	public void setAdded_date(String added_date) {
		this.added_date = added_date;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getPassage() {
		return passage;
	}

	public void setPassage(String passage) {
		this.passage = passage;
	}

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}
}
