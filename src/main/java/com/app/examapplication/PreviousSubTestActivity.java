/*
 * Shows the child categories of one parent category as a tappable list and opens the exam list for
 * the tapped one. onCreate reads the parent id and title from the launching intent and fills the
 * list from SQLiteHelper.getCategoryData. It also loads every category with
 * getMainCategoryDetails(false), so a tapped name can be turned back into its id. The click
 * handler resolves that id with getCategoryIdFromDB and starts ExamListActivity with the id and
 * name.
 */
package com.app.examapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.database.CategoryGetterSetter;
import com.app.database.SQLiteHelper;
import com.app.networking.BaseURL;

import java.util.ArrayList;

public class PreviousSubTestActivity extends Activity {
	
	ListView listTestNames;
	
	ArrayAdapter<String> adapter;
	ArrayList<String> category;
	
	/**
	 * Full category table, kept only so getCategoryIdFromDB can map a displayed name plus parent
	 * id back to an id; it is loaded before the click listener is set.
	 */
	public ArrayList<CategoryGetterSetter>allDBCategory; 
	
	SQLiteHelper sqLiteHelper;
	int userSelectedParentId;
	String selectedCategory;
	TextView txt_categoryName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previous_test);
		
		// Defaults to 0 when the caller omits the extra, so both the list query and the id lookup
		// then use parent id 0.
		userSelectedParentId = getIntent().getIntExtra(BaseURL.Key_SelectedTest,0);
		selectedCategory = getIntent().getStringExtra(BaseURL.Key_SelectedTestCategory);
		System.out.println("userSelectedTest : "+userSelectedParentId);
		
		listTestNames = (ListView) findViewById(R.id.listview_tests_names);
		
		// Opened here and closed in onDestroy; both queries and the click handler share this one
		// helper.
		sqLiteHelper = new SQLiteHelper(getApplicationContext(), "EXAM_DB", null, 2);
		txt_categoryName= (TextView) findViewById(R.id.txt_categoryName);
		txt_categoryName.setText(selectedCategory);
		category =  sqLiteHelper.getCategoryData(userSelectedParentId);
		allDBCategory = sqLiteHelper.getMainCategoryDetails(false);
		
			adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.listview_row, R.id.txtTitle, category);
			listTestNames.setAdapter(adapter);
		listTestNames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The adapter holds only name strings, so the item is the displayed name and its
				// id must be looked up again.
				String selectedCategoryString =  (String) listTestNames.getItemAtPosition(position);
				
				int selectedCategoryID = 0;
				
				// Stays 0 when no category matches, and ExamListActivity then receives id 0.
				selectedCategoryID = getCategoryIdFromDB(selectedCategoryString, userSelectedParentId);
				
				sqLiteHelper.categoryIdHaveChild(selectedCategoryID);
				
				// Open the exam list for the selected category
				   Intent intentExamActivity = new Intent(PreviousSubTestActivity.this, ExamListActivity.class);
				   // Uses the same keys this screen read its own extras from, so the next screen
				   // reads the child id and name the same way.
				   intentExamActivity.putExtra(BaseURL.Key_SelectedTest, selectedCategoryID);
				   intentExamActivity.putExtra(BaseURL.Key_SelectedTestCategory,selectedCategoryString);
				   startActivity(intentExamActivity);
				
			}
		});
	}
	
	/**
	 * Linear scan over allDBCategory: a row matches when its name equals testName ignoring case
	 * and its parent id equals parentId, and the first match wins. Example: rows named Maths under
	 * parents 3 and 7, called with maths and 7, return the second row's id.
	 */
	public int getCategoryIdFromDB(String testName, int parentId){
		int value=0;
		for (int i = 0; i < allDBCategory.size(); i++) {
			if(allDBCategory.get(i).getCategory_name().equalsIgnoreCase(testName) && allDBCategory.get(i).getParent_id()==parentId){
				value = allDBCategory.get(i).getCat_id();
				break;
			}
		}
		
	return value;	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(sqLiteHelper != null){
			sqLiteHelper.close();
		}
		if(allDBCategory != null){
			allDBCategory = null;
		}
		if(category != null){
			category = null;
		}
	}

}
