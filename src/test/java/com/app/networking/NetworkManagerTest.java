/*
 * Tests of NetworkManager's JSON parsers and of BaseURL's text helpers. Some tests pass
 * hand-written JSON. Others parse replies fetched with getJsonAsString from addresses built on
 * BaseURL constants. The tests check what each parser returns for good, partial and failed
 * replies.
 */
package com.app.networking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.app.database.CategoryGetterSetter;
import com.app.database.QuestionSetGetterSetter;
import com.app.examapplication.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class NetworkManagerTest extends AppTest {

	@Test
	public void categoriesAreParsedWithAmpersandsDecoded() throws Exception {
		// Ids given as JSON strings come out as ints, "&amp;" is decoded to "&", and a missing
		// description gives null.
		List<CategoryGetterSetter> categories = NetworkManager.getJsonDataCategory("[{\"category_id\":\"5\",\"parent_id\":\"1\","
				+ "\"category_name\":\"Maps &amp; Charts\",\"description\":\"Rivers &amp; hills\"},"
				+ "{\"category_id\":\"6\",\"parent_id\":\"0\",\"category_name\":\"Plain\"}]");
		assertEquals(5, categories.get(0).getCat_id());
		assertEquals(1, categories.get(0).getParent_id());
		assertEquals("Maps & Charts", categories.get(0).getCategory_name());
		assertEquals("Rivers & hills", categories.get(0).getDescription());
		assertNull(categories.get(1).getDescription());
	}

	@Test
	public void serverQuestionsAreParsedWithImageDownloadedAsPng() throws Exception {
		// The question address is URL_QuestionAnswer plus the category id plus "&start=" and an
		// offset; offset 0 is the first page.
		ArrayList<QuestionSetGetterSetter> questions = NetworkManager.getJsonDataQuestion(
				NetworkManager.getJsonAsString(BaseURL.URL_QuestionAnswer + 12 + "&start=" + 0), 12);
		assertEquals(3, questions.size());
		QuestionSetGetterSetter image = questions.get(0);
		assertEquals("1201", image.getQuestion_id());
		assertEquals("Australia", image.getCorrect_answer());
		assertEquals(12, image.getCat_id());
		assertEquals(1, image.getFlag());
		// The first four bytes are the PNG signature, so the image was stored as PNG data.
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(image.getImage(), 4));
		assertNull(questions.get(1).getImage());
		// A question without an image gets null, and an empty fifth option comes back as "" rather
		// than null.
		assertEquals("", questions.get(1).getOption5());
	}

	@Test
	public void questionsWithoutTitleOrOptionsAreSkippedAndFailureGivesNull() throws Exception {
		// Template for one question: the three %s fill id, title and first option; options 2 to 5
		// hold the text "null".
		String question = "{\"question_id\":\"%s\",\"question_title\":\"%s\",\"answer_option1\":\"%s\",\"answer_option2\":\"null\","
				+ "\"answer_option3\":\"null\",\"answer_option4\":\"null\",\"answer_option5\":\"null\",\"correct_answer\":\"a\",\"passage\":\"\"}";
		// Question 1 has an empty title and question 2 has only "null" options, so only question 3
		// survives, giving a size of 1.
		String page = "{\"msg\":\"success\",\"data\":[" + String.format(question, "1", "", "a") + ","
				+ String.format(question, "2", "All null", "null") + "," + String.format(question, "3", "Kept", "a") + "]}";
		ArrayList<QuestionSetGetterSetter> questions = NetworkManager.getJsonDataQuestion(page, 7);
		assertEquals(1, questions.size());
		assertEquals("3", questions.get(0).getQuestion_id());

		// A failure reply gives null, not an empty list. So does a page starting at 4 for category
		// 12, whose first page held 3 questions.
		assertNull(NetworkManager.getJsonDataQuestion("{\"msg\":\"failure\"}", 7));
		assertNull(NetworkManager.getJsonDataQuestion(
				NetworkManager.getJsonAsString(BaseURL.URL_QuestionAnswer + 12 + "&start=" + 4), 12));
	}

	@Test
	public void eventsLoginAndRegistrationRepliesAreRead() throws Exception {
		assertEquals("[Mock test on Sunday, Results of the March exam]",
				NetworkManager.getJsonEventData(NetworkManager.getJsonAsString(BaseURL.URL_CURRENT_EVENT)).toString());
		// Unlike the question parser, the event parser returns an empty list on failure.
		assertEquals(0, NetworkManager.getJsonEventData("{\"response\":\"failure\"}").size());
		assertEquals("success", NetworkManager.getRegistrationFromJson(
				NetworkManager.getJsonAsString(BaseURL.REGISTRATION_URL + "user_name=anna&password=pw")));
		assertEquals("failure", NetworkManager.getLoginFromJson(
				NetworkManager.getJsonAsString(BaseURL.LOGIN_URL + "user_name=anna&password=other")));
		// Text that is not JSON yields null from the login parser.
		assertNull(NetworkManager.getLoginFromJson("not json"));
	}

	@Test
	public void subPointsGoOnTheirOwnLinesAndBrTagsAreMended() {
		// "1:" and "2:" each move onto a new line prefixed by a space, while a title without such
		// markers is returned unchanged.
		assertEquals("Which is true?\n 1:one\n 2:two", BaseURL.formatString("Which is true?1:one2:two"));
		assertEquals("Plain title", BaseURL.formatString("Plain title"));
		// "</br>" is rewritten to "<br>".
		assertEquals("a<br>b", BaseURL.checkforBRTag("a</br>b"));
	}
}
