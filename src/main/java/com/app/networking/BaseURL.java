/*
 * Holds app-wide constants, namely web service addresses, intent extra keys and the analytics
 * tracking id, plus two static helpers for question text. checkforBRTag rewrites closing break
 * tags as opening ones, and formatString starts each numbered sub-point from 1 to 7 on its own
 * line. Both return the input string itself when nothing matches and throw NullPointerException on
 * null input.
 */
package com.app.networking;

import android.util.Log;

public class BaseURL {
	
	/**
	 * formatString appends this to each digit from 1 to 7 to build the markers it searches for, so
	 * changing it changes where text is split.
	 */
	public static String KEY_QUESTION_SUB_POINT = ":"; // separator after a sub-point number, as in 1:
	
	public static String url_category="http://exam-service.example/webservices/category_list.php";//link for download category
	public static String URL_QuestionAnswer="http://exam-service.example/webservices/questions_list.php?category_id=";
	public static String URL_CURRENT_EVENT="http://exam-service.example/webservices/event_list.php";
	public static String LOGIN_URL="https://exam-service.example/webservices/login.php?";
	public static String REGISTRATION_URL="https://exam-service.example/webservices/registration.php?";
	
	/**
	 * Intent extra keys shared by sending and receiving activities; both sides must use the same
	 * constant.
	 */
	public static String Key_SelectedTest = "selectedTest", Key_SelectedTestCategory = "categoryName";
	public static String Key_GeneralStudies = "generalStudies", Key_PracticePapers = "practicePaper";
	public static String Key_PreviousPapers = "previousPapers";
	
	public static String Key_GoogleAnalyticsTackingID = "UA-XXXXXXXX-X";
	
	/**
	 * Replaces every "</br>" with "<br>"; for example "A</br>B" becomes "A<br>B".
	 */
	public static String checkforBRTag(String strTitle){
		String qTitle = strTitle;
		if(strTitle.contains("</br>")){
			Log.d("BASEURL", "Title contains </br> tag :"+strTitle);
			qTitle = strTitle.replace("</br>", "<br>");
		}
		if(strTitle.contains("\r")){
			qTitle = qTitle.replace("\r", "\r");
		}
		return qTitle;
	}
	
	public static String formatString(String questionText){
		String formatedQuestionTitle = questionText;
		// Each check tests the original text while each replacement builds on
		// formatedQuestionTitle, so every marker found in the input gets a newline and a space
		// before it. Example: "Pick: 1:red 2:blue" becomes "Pick: " then "1:red " then "2:blue" on
		// separate lines. replaceAll takes a regex, but "1:" has no special characters, so it
		// matches literally like replace.
		if(questionText.contains(1+KEY_QUESTION_SUB_POINT)){
			formatedQuestionTitle = questionText.replaceAll(1+KEY_QUESTION_SUB_POINT, "\n"+" "+1+KEY_QUESTION_SUB_POINT);
			Log.e("TAG", "found at 1 \n"+ formatedQuestionTitle);
		}
		if(questionText.contains(2+KEY_QUESTION_SUB_POINT)){
			formatedQuestionTitle = formatedQuestionTitle.replace(2+KEY_QUESTION_SUB_POINT, "\n"+" "+2+KEY_QUESTION_SUB_POINT);
		}
		if(questionText.contains(3+KEY_QUESTION_SUB_POINT)){
			formatedQuestionTitle = formatedQuestionTitle.replace(3+KEY_QUESTION_SUB_POINT, "\n"+" "+3+KEY_QUESTION_SUB_POINT);
		}
		if(questionText.contains(4+KEY_QUESTION_SUB_POINT)){
			formatedQuestionTitle = formatedQuestionTitle.replace(4+KEY_QUESTION_SUB_POINT, "\n"+" "+4+KEY_QUESTION_SUB_POINT);
		}
		if(questionText.contains(5+KEY_QUESTION_SUB_POINT)){
			formatedQuestionTitle = formatedQuestionTitle.replace(5+KEY_QUESTION_SUB_POINT, "\n"+" "+5+KEY_QUESTION_SUB_POINT);
		}
		if(questionText.contains(6+KEY_QUESTION_SUB_POINT)){
			formatedQuestionTitle = formatedQuestionTitle.replace(6+KEY_QUESTION_SUB_POINT, "\n"+" "+6+KEY_QUESTION_SUB_POINT);
		}
		if(questionText.contains(7+KEY_QUESTION_SUB_POINT)){
			formatedQuestionTitle = formatedQuestionTitle.replace(7+KEY_QUESTION_SUB_POINT, "\n"+" "+7+KEY_QUESTION_SUB_POINT);
		}
		
		return formatedQuestionTitle;
	}

}
