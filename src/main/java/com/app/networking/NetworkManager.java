/*
 * Fetches web service responses as text and parses them into question, category, event and status
 * values. getJsonAsString performs a blocking HTTP GET and returns the body, which callers pass to
 * the parser for that endpoint, such as getJsonDataCategory for the category list.
 * getJsonDataQuestion also downloads each question's image inline and stores it as PNG bytes, so
 * it makes further network calls of its own. The static field jsonResponceFromServer is
 * overwritten by every fetch and shared by all callers.
 */
package com.app.networking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.app.database.CategoryGetterSetter;
import com.app.database.QuestionSetGetterSetter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class handling all the methods used for data fetch from server by using Web Service.
 * @see CategoryGetterSetter
 * @see QuestionSetGetterSetter 
 * 
 */
public class NetworkManager {

	/**
	 * Holds the body of the most recent getJsonAsString call; it is rewritten as each line is
	 * read, so during a fetch it holds a partial body.
	 */
	static String jsonResponceFromServer = "";
	/**
	 * JSON keys of one object in the category list array.
	 */
	public final static String CATEGORY_NAME = "category_name";
	public final static String CATEGORY_ID = "category_id";
	public final static String PARENT_ID = "parent_id";
	public final static String DESCRIPTION = "description";

	/**
	 * JSON keys of one object in the question response's "data" array.
	 */
	public final static String SET_NO = "set_no";
	public final static String CORRECT_ANSWER = "correct_answer";
	public final static String QUESTION_TITLE = "question_title";
	public final static String OPTION1 = "answer_option1";
	public final static String OPTION2 = "answer_option2";
	public final static String OPTION3 = "answer_option3";
	public final static String OPTION4 = "answer_option4";
	public final static String OPTION5 = "answer_option5";
	public final static String ADDED_DATE = "added_date";
	public final static String QUESTION_ID = "question_id";
	public final static String QUESTION_IMAGE = "question_image";

	public final static String EVENT = "event";

	/**
	 * Same key strings as CATEGORY_NAME and CATEGORY_ID.
	 */
	public final static String CATEGORY_NAME1 = "category_name";
	public final static String CATEGORY_ID1 = "category_id";

	/**
	 * Status key of the question, login and registration responses; its value "failure" marks a
	 * failed question request.
	 */
	public final static String MSG="msg";

	public final static String PASSAGE="passage";


	/**
	 * Method to fetch JSONString from server response 
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static String getJsonAsString(String url) throws Exception {
		Log.e("TAG", "URL Called : "+url);
		StringBuilder sb = new StringBuilder();
		HttpGet requst = new HttpGet(url);
		HttpClient client = new DefaultHttpClient();
		// Blocks until the server answers and throws on connection failure, which callers must
		// catch.
		HttpResponse response = client.execute(requst);
		String s;
		BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		// readLine strips line breaks, so a multi-line body is joined into one line; JSON still
		// parses since breaks only separate tokens.
		while ((s = br.readLine()) != null) {
			sb.append(s);
			jsonResponceFromServer =sb.toString();

		}
		return sb.toString();
	}
	
	/**
	 * Expects an object whose "msg" is "failure" or whose "data" array holds the questions. Every
	 * item needs all nine text keys: one missing key throws JSONException and aborts the whole
	 * list. Each kept question gets flag 1 and selectedCategoryId as its category.
	 */
	public static ArrayList<QuestionSetGetterSetter> getJsonDataQuestion(String jsonvalue, int selectedCategoryId) throws JSONException {
		JSONObject jObject = new JSONObject(jsonvalue);
		ArrayList<QuestionSetGetterSetter> array_question_answerGetterSetter = new ArrayList<QuestionSetGetterSetter>();		//PREPARE ARRAY LIST OF TYPE questionAnswerGetterSetter class ,
		String str=jObject.getString(MSG);

		if(!str.equals("failure")) {
			JSONArray data_array = jObject.getJSONArray("data");
			for(int i=0; i<data_array.length();i=i+1) {
				JSONObject jobj = data_array.getJSONObject(i);
				QuestionSetGetterSetter question_answerGetterSetter =new QuestionSetGetterSetter();			//PREPARE question_answerGetterSetter OBJECT
				String question_id=jobj.getString(QUESTION_ID);												//FETCH VARIBALES FROM JSON STRING
				String question_title =jobj.getString(QUESTION_TITLE);
				String option1=jobj.getString(OPTION1);
				String option2=jobj.getString(OPTION2);
				String option3=jobj.getString(OPTION3);
				String option4=jobj.getString(OPTION4);
				String option5=jobj.getString(OPTION5);
				String correct_answer=jobj.getString(CORRECT_ANSWER);
				String passage=jobj.getString(PASSAGE);

				byte [] byteArray = null;
				Bitmap imgBitmap = null;
				// The image key is optional; when it is absent the question's image is never set.
				if(jobj.has(QUESTION_IMAGE)){

					String imgString = jobj.getString(QUESTION_IMAGE);

					// Android's org.json getString returns the text "null" for a JSON null, so
					// that text is treated like an empty value.
					if (imgString!=null && imgString.length() != 0 && !"null".equals(imgString)) {
						imgBitmap = DownloadImageFromWeb(imgString);

						// A failed download leaves byteArray null, so setImage below stores null
						// for that question.
						if (imgBitmap != null) {
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							imgBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

							byteArray = stream.toByteArray();
						}

						question_answerGetterSetter.setImage(byteArray);
					}else{
						question_answerGetterSetter.setImage(null);
						Log.d("Network", "setImage = null question_id "+question_id);
					}
				}else{
					System.out.println("TAGNet question_id "+question_id);
				}		
				
				question_answerGetterSetter.setQuestion_id(question_id);												//SET THE VALUES INO OBJECT
				question_answerGetterSetter.setQuestion_title(question_title);
				question_answerGetterSetter.setOption1(option1);
				question_answerGetterSetter.setOption2(option2);
				question_answerGetterSetter.setOption3(option3);
				question_answerGetterSetter.setOption4(option4);
				question_answerGetterSetter.setOption5(option5);
				question_answerGetterSetter.setFlag(1);
				question_answerGetterSetter.setCat_id(selectedCategoryId); 		// SELECTED CATEGORY ID
				question_answerGetterSetter.setCorrect_answer(correct_answer);
				question_answerGetterSetter.setPassage(passage);

				// Drops a question whose title is empty or whose five options all came back as
				// "null"; any other question is kept.
				if(question_title=="" || question_title.length()==0 || ( option1.equalsIgnoreCase("null") && option2.equalsIgnoreCase("null") && option3.equalsIgnoreCase("null") && option4.equalsIgnoreCase("null") && option5.equalsIgnoreCase("null"))){

				}else{
					array_question_answerGetterSetter.add(question_answerGetterSetter);													//ADD OBJECT TO ARRAY LIST
				}                              
			}													//LOOP ENDS
		}
		else{
			// Null, not an empty list, signals a "failure" response to the caller.
			return null;
		}

		return array_question_answerGetterSetter;
	}

	// Method to download image from web url and decode it to a Bitmap, null on failure
	private static Bitmap DownloadImageFromWeb(String imgString) {
		// Returns null when the connection throws IOException or when BitmapFactory cannot decode
		// the stream.
		Bitmap bitmap = null;

		try {
			URL url = new URL(imgString);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	// Method to fetch information on Category from JSON String 
	public static ArrayList<CategoryGetterSetter> getJsonDataCategory(String json_categorytable_string) throws JSONException {        
		// The category response is a bare JSON array, not an object with "msg" and "data" like the
		// question response.
		JSONArray data_array=new JSONArray(json_categorytable_string);

		ArrayList<CategoryGetterSetter>  array_category =new ArrayList<CategoryGetterSetter>();
		for(int i=0; i<data_array.length();i++) {
			JSONObject jobj = data_array.getJSONObject(i);

			CategoryGetterSetter categoryGetterSetter=new CategoryGetterSetter();

			String category_id=jobj.getString(CATEGORY_ID);
			String parent_id=jobj.getString(PARENT_ID);
			String category_name =jobj.getString(CATEGORY_NAME);
			// Stays null when the item has no description key.
			String categoryDescription = null;

			if(jobj.has(DESCRIPTION)){
				categoryDescription=jobj.getString(DESCRIPTION);
				// Example: "Maths &amp; Logic" becomes "Maths & Logic"; the name gets the same
				// treatment below.
				if (categoryDescription.contains("&amp;")) {
					categoryDescription = categoryDescription.replaceAll("&amp;", "&");
				}
			}

			if (category_name.contains("&amp;")) {
				category_name = category_name.replaceAll("&amp;", "&");
			}
			System.out.println("TAG_JSON CatId =>"+category_id + " CAtNAme=>" + category_name + " ParentID"+parent_id);

			// Integer.parseInt throws NumberFormatException, not JSONException, if an id is not a
			// whole number, and that ends the parse.
			categoryGetterSetter.setCat_id(Integer.parseInt(category_id));
			categoryGetterSetter.setParent_id(Integer.parseInt(parent_id));
			categoryGetterSetter.setCategory_name(category_name);
			categoryGetterSetter.setDescription(categoryDescription);

			array_category.add(categoryGetterSetter);
		}

		return array_category;

	}

	// Method to fetch JSONString for Current Event from server response 
	public static ArrayList<String> getJsonEventData(String jsonvalue) throws JSONException {
		// Unlike the question parser, a "failure" response yields an empty list rather than null.
		ArrayList<String> eventArray = new ArrayList<String>();                 //PREPARE ARRAY LIST OF EVENT STRINGS

		JSONObject jObject = new JSONObject(jsonvalue);
		// This endpoint reports its status under "response", not under "msg".
		if(!jObject.getString("response").equalsIgnoreCase("failure")) {
			JSONArray arrayData = jObject.getJSONArray("data");

			for(int i=0;i<arrayData.length();i++) {
				JSONObject jObj1 = arrayData.getJSONObject(i);
				String event = jObj1.getString(EVENT);
				if (event == "" || event.length() == 0) {
					event= "";
				}
				// Events are added in server order, duplicates included.
				eventArray.add(event); //Add  OBJECT TO ARRAY LIST
			}
			return eventArray;
		}else{
			return eventArray;
		}
	}
	
	// Method to fetch Login status value from servoer response 
	public static String getLoginFromJson(String logindata) {
		// Returns the "msg" value, or null when the text is not valid JSON or has no "msg" key.
		String loginValue = null;
		try {
			JSONObject json = new JSONObject(logindata);
			loginValue = json.getString(MSG).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loginValue;
	}
	
	// Method to fetch Registration status value from servoer response 
	public static String getRegistrationFromJson(String registrationdata) {
		// Same rule as getLoginFromJson: the "msg" value, or null when parsing fails or the key is
		// missing.
		String RegistrationValue = null;
		try {
			JSONObject json = new JSONObject(registrationdata);
			RegistrationValue = json.getString(MSG).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return RegistrationValue;
	}
}
