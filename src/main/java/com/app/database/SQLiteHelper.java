/*
 * Keeps the local SQLite store for an exam app: a CATEGORY table holding a parent/child tree of
 * categories, and a QUESTION_ANSWER table of multiple-choice questions linked to a category by
 * cat_id. Writes go through ContentValues or SQL strings built from integer IDs. Reads walk a
 * cursor and copy each row into CategoryGetterSetter or QuestionSetGetterSetter objects by fixed
 * column position. Every public method opens its own database handle and closes it before
 * returning, so calls never share an open connection. A category's status column holds its stored
 * question count, and a question's flag separates rows counted as unsolved (1) from rows returned
 * as previous questions (0).
 */
package com.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.ArrayList;

public class SQLiteHelper extends SQLiteOpenHelper {

	/**
	 * Raising this value makes onUpgrade run on existing installs, which drops both tables along
	 * with their data.
	 */
	static int DATABASE_VERSION = 2;
	public static String DATABASE_NAME = "EXAM_DB";

	static String TABLE_NAME_CATEGORY = "CATEGORY";
	static String TABLE_NAME_QUE_ANS = "QUESTION_ANSWER";

	/**
	 * Column names of CATEGORY. KEY_CATEGORY_NAME_QUE is the same string as KEY_CATEGORY_NAME, so
	 * either one addresses the category_name column.
	 */
	String KEY_CAT_ID = "cat_id",
			KEY_PARENT_ID = "parent_id", KEY_CATEGORY_NAME = "category_name",
			KEY_STATUS = "status",KEY_SET = "set_number",
			KEY_CATEGORY_NAME_QUE = "category_name",
            KEY_DESCRIPTION = "description";

	String _KEY_ID = "id";

	/**
	 * Column names of QUESTION_ANSWER. _KEY_CAT_ID equals KEY_CAT_ID, which is why the two are
	 * used interchangeably in queries against either table.
	 */
	String _KEY_QUESTION_ID = "question_id", _KEY_CAT_ID = "cat_id",
			_KEY_QUESTION_TITLE = "question_title", _KEY_OPTION1 = "option1",
			_KEY_OPTION2 = "option2", _KEY_OPTION3 = "option3",
			_KEY_OPTION4 = "option4", _KEY_OPTION5 = "option5",
			_KEY_CORRECT_ANSWER = "correct_answer",
			_KEY_ADDED_DATE = "added_date", _KEY_FLAG = "flag",
			_KEY_PASSAGE = "passage", _KEY_IMAGE = "image";

	/**
	 * Used only to show the Toast in getCategoryData.
	 */
	Context mContext;

	/**
	 * The name and version arguments are not passed on, so the helper always opens DATABASE_NAME
	 * at DATABASE_VERSION.
	 */
	public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {        
		super(context, DATABASE_NAME, factory, DATABASE_VERSION);
		mContext = context;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {

		// This column order fixes the cursor indexes used by getMainCategoryDetails: id 0, cat_id
		// 1, parent_id 2, category_name 3, status 4, set_number 5, description 6. The id column is
		// the row key, while cat_id is what the rest of the class filters on, and it carries no
		// unique constraint.
		String CREATE_CATEGORY = "CREATE TABLE " + TABLE_NAME_CATEGORY + "("
				+ _KEY_ID + " INTEGER PRIMARY KEY," + KEY_CAT_ID + " INTEGER,"
				+ KEY_PARENT_ID + " INTEGER," + KEY_CATEGORY_NAME + " TEXT,"
				+ KEY_STATUS + " INTEGER," + KEY_SET + " INTEGER, " + KEY_DESCRIPTION + " TEXT);";

		db.execSQL(CREATE_CATEGORY);

		// This column order fixes the indexes the question readers use: question_id 1, cat_id 2,
		// title 3, option1 to option5 at 4 to 8, correct_answer 9, added_date 10, flag 11, passage
		// 12, image 13.
		String CREATE_QUESTION_ANSWER = "CREATE TABLE " + TABLE_NAME_QUE_ANS + "("
				+ _KEY_ID + " INTEGER PRIMARY KEY," + _KEY_QUESTION_ID	+ " TEXT," 
				+ _KEY_CAT_ID + " INTEGER," + _KEY_QUESTION_TITLE + " TEXT,"
				+ _KEY_OPTION1 + " TEXT," + _KEY_OPTION2 + " TEXT,"
				+ _KEY_OPTION3 + " TEXT," + _KEY_OPTION4 + " TEXT,"
				+ _KEY_OPTION5 + " TEXT," + _KEY_CORRECT_ANSWER + " TEXT,"
				+ _KEY_ADDED_DATE + " TEXT," + _KEY_FLAG + " TEXT,"
				+ _KEY_PASSAGE + " TEXT," + _KEY_IMAGE + " BLOB);";
		db.execSQL(CREATE_QUESTION_ANSWER);
	}

	/**
	 * Ignores oldVersion and newVersion: any version change discards all categories and questions
	 * and recreates empty tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_CATEGORY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_QUE_ANS);
		// Create tables again
		onCreate(db);
	}

	/**
	 * Writes only the flag and matches rows by question_id. categoryID plays no part in the
	 * filter, so every row sharing that question_id gets the same flag.
	 */
	public void updateQuestionAnswerFlag(QuestionSetGetterSetter quesitons, int categoryID) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(_KEY_FLAG, quesitons.getFlag());

		db.update(TABLE_NAME_QUE_ANS, values, _KEY_QUESTION_ID
				+ " = ?", new String[] { String.valueOf(quesitons.question_id) });
		
		db.close();
	}

	/**
	 * Call to update the category Details
	 * @param categoryGetterSetter categoryGetterSetter
	 */
	public void updateCategoryDetails(CategoryGetterSetter categoryGetterSetter){
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(KEY_CATEGORY_NAME, categoryGetterSetter.getCategory_name());
		cv.put(KEY_DESCRIPTION, categoryGetterSetter.getDescription());

		// Changes the name and description of every row whose cat_id matches. parent_id, status
		// and set_number are left as they are.
		db.update(TABLE_NAME_CATEGORY, cv, KEY_CAT_ID
				+ " = ?", new String[] { String.valueOf(categoryGetterSetter.getCat_id()) });
		db.close();
	}

	/**
	 * Call to delete a category from table also delete the question matching this category
	 * @param categoryId category ID of the category which going to be deleted
	 */
	public void deleteCategoryDetails(int categoryId) {

		SQLiteDatabase db = this.getWritableDatabase();

		String deleteQuery = " DELETE FROM " + TABLE_NAME_CATEGORY + " WHERE " + KEY_CAT_ID + " = " + categoryId;
		String deleteQuestionsQuery = " DELETE FROM " + TABLE_NAME_QUE_ANS + " WHERE " + KEY_CAT_ID + " = " + categoryId;

		System.out.println("Delete Category Query => " + deleteQuery);
		System.out.println("Delete Questions Query => " + deleteQuestionsQuery);

		// Removes the category's questions first, then the category row itself. Child categories
		// whose parent_id is this ID are left in place.
		db.execSQL(deleteQuestionsQuery);
		db.execSQL(deleteQuery);
		db.close();
	}

	/**
	 * Call to get total question count of category
	 * @param categoryId category ID of the category
	 * @returns total question count of category passed
	 */
	public int getQuestionTotalCountFromDB(int categoryId) {
		int value = 0;
		// Reads the status column, which this class uses as the stored question count. Returns 0
		// when no category has that cat_id, and reads only the first row if several match.
		String selectQuery = "SELECT " + KEY_STATUS + " FROM " + TABLE_NAME_CATEGORY + " WHERE " + _KEY_CAT_ID + " = " + categoryId;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		try{
			if (cursor != null) {
				if(cursor.moveToFirst()){
					value = cursor.getInt(0);
				}
			}
		}finally{
			cursor.close();
			db.close();
		}
		return value;
	}

	/**
	 * Call to update the category question count
	 * @param categoryID category id of the category which count is going to be updated
	 */
	public void updateQuestionCountStatus(int categoryID, int newllyAdded) {
		// Read-modify-write: the current count is read first, on a handle that call closes itself,
		// then a fresh writable handle stores the sum. For a stored count of 5 and newllyAdded 3,
		// status becomes 8. A negative newllyAdded lowers it.
		int currentCount = getQuestionTotalCountFromDB(categoryID);
		int newCounter = currentCount + newllyAdded;

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_STATUS, newCounter);
		db.update(TABLE_NAME_CATEGORY, values, KEY_CAT_ID
				+ " = ?", new String[] { String.valueOf(categoryID) });
		db.close();
	}

	public void setCategoryDetails(CategoryGetterSetter categoryGetterSetter) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_CAT_ID, categoryGetterSetter.getCat_id());
		values.put(KEY_PARENT_ID, categoryGetterSetter.getParent_id());
		values.put(KEY_CATEGORY_NAME_QUE,categoryGetterSetter.getCategory_name());
		// New categories start with a question count of 0, which updateQuestionCountStatus later
		// adds to. set_number is not written and stays NULL.
		values.put(KEY_STATUS, 0);
		values.put(KEY_DESCRIPTION, categoryGetterSetter.getDescription());

		// Inserting Row
		try {
			// Any exception from the insert is swallowed, so the caller gets no sign of a failed
			// write. The finally block still closes the database.
			db.insert(TABLE_NAME_CATEGORY, null, values);
		} catch (Exception e) {

		} finally {
			db.close(); // Closing database connection  
		}

	}

	public void setQuestionAnswer(QuestionSetGetterSetter questionSetGetterSetter) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// Each call adds a new record even if the question_id already exists, because question_id
		// has no unique constraint.
		values.put(_KEY_QUESTION_ID,	questionSetGetterSetter.getQuestion_id());
		values.put(_KEY_CAT_ID, questionSetGetterSetter.getCat_id());
		values.put(_KEY_QUESTION_TITLE,	questionSetGetterSetter.getQuestion_title());
		values.put(_KEY_OPTION1, questionSetGetterSetter.getOption1());
		values.put(_KEY_OPTION2, questionSetGetterSetter.getOption2());
		values.put(_KEY_OPTION3, questionSetGetterSetter.getOption3());
		values.put(_KEY_OPTION4, questionSetGetterSetter.getOption4());
		values.put(_KEY_OPTION5, questionSetGetterSetter.getOption5());
		values.put(_KEY_CORRECT_ANSWER,	questionSetGetterSetter.getCorrect_answer());
		values.put(_KEY_FLAG, questionSetGetterSetter.getFlag());
		values.put(_KEY_PASSAGE, questionSetGetterSetter.getPassage());
		values.put(_KEY_IMAGE, questionSetGetterSetter.getImage());

		// Inserting Row  
		try {
			db.insert(TABLE_NAME_QUE_ANS, null, values);
		} catch (Exception e) {

		} finally {
			db.close(); // Closing database connection  
		}

	}

	/**
	 * Call to get total unsolved question for this category
	 * @param categoryId category ID of the category which count is going to get
	 * @return total unsolved question count
	 */
	public int getUnsolvedDBQuestionCount(int categoryId){

		int unSolvedQuestionCount = 0;
		// Counts the category's rows with flag 1 through the cursor's row count, giving 0 when
		// none match.
		String selectQuery = "SELECT * FROM " + TABLE_NAME_QUE_ANS+ " WHERE " 
				+ _KEY_CAT_ID	+ " = " + categoryId+ " AND " + _KEY_FLAG + " = 1";

		Cursor cursor = null;
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		try {
			cursor = sqLiteDatabase.rawQuery(selectQuery, null);
			unSolvedQuestionCount = cursor.getCount();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(sqLiteDatabase != null){
				sqLiteDatabase.close();
			}
		}
		return unSolvedQuestionCount;
	}

	public ArrayList<String> getCategoryData(int categoryId) {

		ArrayList<String> arr = new ArrayList<String>();
		CategoryGetterSetter item;

		// Selects the children of categoryId, not the category itself, and collects only their
		// names from column 3.
		String selectQuery = "SELECT * FROM " + TABLE_NAME_CATEGORY + " WHERE "
				+ KEY_PARENT_ID + " = " + categoryId;
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				item = new CategoryGetterSetter();
				item.setCategory_name(cursor.getString(3));

				arr.add(cursor.getString(3));

			} while (cursor.moveToNext());
		}

		cursor.close();

		db.close();

		// When there are no children, a Toast is shown through mContext and null is returned
		// instead of an empty list, so callers must check for null.
		if (arr.size() == 0){
			Toast.makeText(mContext,  "No questions available for this test", Toast.LENGTH_SHORT).show();
			arr = null;
		}

		return arr;
	}

	public ArrayList<CategoryGetterSetter> getMainCategoryDetails(boolean isMainCategoryData) {

		ArrayList<CategoryGetterSetter> arrCategory = new ArrayList<CategoryGetterSetter>();
		CategoryGetterSetter item;

		String selectQuery = "";

		// True selects only top-level rows, those with parent_id 0. False returns every category.
		if(isMainCategoryData){
			selectQuery = "SELECT * FROM " + TABLE_NAME_CATEGORY + " WHERE "
					+ KEY_PARENT_ID + " = 0";
		}
		else{
			selectQuery = "SELECT * FROM " + TABLE_NAME_CATEGORY;
		}

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				item = new CategoryGetterSetter();

				// The ID columns are read as strings and parsed, so a NULL cat_id or parent_id
				// makes parseInt throw NumberFormatException.
				item.setCat_id(Integer.parseInt(cursor.getString(1))); 
				item.setParent_id(Integer.parseInt(cursor.getString(2)));
				item.setCategory_name(cursor.getString(3));
				item.setDescription(cursor.getString(6));

				arrCategory.add(item);

			} while (cursor.moveToNext());
		}

		cursor.close();

		db.close();

		// An empty result becomes null, as in the other list readers of this class.
		if(arrCategory.size() == 0){
			arrCategory = null;
		}

		return arrCategory;
	}

	public boolean checkOlderQuestions(int categoryID) {
		String selectQuery = "select * from " + TABLE_NAME_QUE_ANS
				+ " where " + _KEY_CAT_ID + " = " + categoryID;

		boolean isFlagZero = false;

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				// Column 11 is flag. The result is true if any question of the category has flag
				// 0, and false when the category has no questions at all.
				int flag = cursor.getInt(11);

				if (flag == 0)
					isFlagZero = true;
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return isFlagZero;

	}

	public void deletePreviousQuestionPapers(QuestionSetGetterSetter question) {
		try {

			SQLiteDatabase db = this.getWritableDatabase();

			// Deletes every row sharing the question's question_id. An SQLiteException is printed
			// and swallowed, and in that case db.close() is skipped.
			db.delete(TABLE_NAME_QUE_ANS, _KEY_QUESTION_ID
					+ " = ?", new String[] { String.valueOf(question.question_id) });
			db.close();

		} catch (SQLiteException e) {

			e.printStackTrace();
		}
	}

	public ArrayList<QuestionSetGetterSetter> getPreviousQuestionsAnswers(int categoryID, boolean ischeckForAll) {

		ArrayList<QuestionSetGetterSetter> questionanswerDetails = new ArrayList<QuestionSetGetterSetter>();
		String selectQuery;
		QuestionSetGetterSetter item;

		// When ischeckForAll is set, categoryID is ignored and flag-0 questions from every
		// category are returned.
		if(ischeckForAll){
			selectQuery = "select * from " + TABLE_NAME_QUE_ANS	+ " where "
					+ _KEY_FLAG + " = 0";
		}
		else{
			selectQuery = "select * from " + TABLE_NAME_QUE_ANS	+ " where "
					+ _KEY_CAT_ID	+ " = " + categoryID+ " AND " + _KEY_FLAG + " = 0";
		}

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				item = new QuestionSetGetterSetter();

				// Indexes follow the QUESTION_ANSWER column order from onCreate, skipping id at 0.
				// cat_id is parsed from its string, so a NULL there throws NumberFormatException.
				item.setQuestion_id(cursor.getString(1));
				item.setCat_id(Integer.parseInt(cursor.getString(2)));
				item.setQuestion_title(cursor.getString(3));
				item.setOption1(cursor.getString(4));
				item.setOption2(cursor.getString(5));
				item.setOption3(cursor.getString(6));
				item.setOption4(cursor.getString(7));
				item.setOption5(cursor.getString(8));
				item.setCorrect_answer(cursor.getString(9));
				item.setAdded_date(cursor.getString(10));
				item.setFlag(cursor.getInt(11));
				item.setPassage(cursor.getString(12));
				item.setImage(cursor.getBlob(13));

				questionanswerDetails.add(item);

			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		if (questionanswerDetails.size() == 0) {
			questionanswerDetails = null;
		}
		return questionanswerDetails;
	}

	public ArrayList<QuestionSetGetterSetter> getQuestionAnswerDetails(
			int categoryID) {
		ArrayList<QuestionSetGetterSetter> questionanswerDetails = new ArrayList<QuestionSetGetterSetter>();
		// Uses the same row mapping as getPreviousQuestionsAnswers, limited to one category and to
		// flag 1, the rows that getUnsolvedDBQuestionCount counts.
		String selectQuery = "select * from " + TABLE_NAME_QUE_ANS
				+ " where cat_id = " + categoryID + " AND " + _KEY_FLAG + " = 1";
		QuestionSetGetterSetter item;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				item = new QuestionSetGetterSetter();

				item.setQuestion_id(cursor.getString(1));
				item.setCat_id(Integer.parseInt(cursor.getString(2)));
				item.setQuestion_title(cursor.getString(3));
				item.setOption1(cursor.getString(4));
				item.setOption2(cursor.getString(5));
				item.setOption3(cursor.getString(6));
				item.setOption4(cursor.getString(7));
				item.setOption5(cursor.getString(8));
				item.setCorrect_answer(cursor.getString(9));
				item.setAdded_date(cursor.getString(10));
				item.setFlag(cursor.getInt(11));
				item.setPassage(cursor.getString(12));
				item.setImage(cursor.getBlob(13));

				questionanswerDetails.add(item);

			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		if (questionanswerDetails.size() == 0) {
			questionanswerDetails = null;
		}
		return questionanswerDetails;
	}

	/**
	 * Returns 0 both for a top-level category and when no row has that cat_id, so callers cannot
	 * tell the two apart.
	 */
	public int getParentIdOfTest(int categoryId) {
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		int parentId = 0;

		String selectQuery = "select " + KEY_PARENT_ID + " from "
				+ TABLE_NAME_CATEGORY + " Where " + KEY_CAT_ID + " = "	+ categoryId;
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

		if (cursor != null && cursor.moveToFirst()) {
			parentId = cursor.getInt(0);
		}
		cursor.close();
		sqLiteDatabase.close();
		return parentId;
	}

	public String getTestName(int parentID) {
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		// Stays null when no category has that cat_id.
		String testName = null;

		String selectQuery = "select " + KEY_CATEGORY_NAME + " from "
				+ TABLE_NAME_CATEGORY + " Where " + KEY_CAT_ID + " = "	+ parentID;

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

		if (cursor != null && cursor.moveToFirst()) {
			testName = cursor.getString(0);
		}
		cursor.close();
		sqLiteDatabase.close();
		return testName;
	}

	public String getDescription(int categoryId) {
		// Returns the empty string when no row matches, and null when the matching row's
		// description is NULL.
		String testDescription = "";

		SQLiteDatabase db = this.getReadableDatabase();

		String selectQuery = "select " + KEY_DESCRIPTION + " from "
				+ TABLE_NAME_CATEGORY + " Where " + KEY_CAT_ID + " = " + categoryId;

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null && cursor.moveToFirst()) {
			testDescription = cursor.getString(0);
		}

		cursor.close();
		db.close();
		return testDescription;
	}

	public boolean categoryIdHaveChild(int categoryId) {
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

		// Reports whether at least one category names categoryId as its parent_id.
		String selectQuery = "select * from " + TABLE_NAME_CATEGORY + " Where "	+ KEY_PARENT_ID + " = " + categoryId;
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
		System.out.println("TAG Cursor Count -> " + cursor.getCount() + " for Categoty " + categoryId);
		cursor.close();
		sqLiteDatabase.close();

		return cursor.getCount() == 0 ? false : true;
	}

}
