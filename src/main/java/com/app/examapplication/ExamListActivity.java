/*
 * Shows a drill-down list of exam categories read from the EXAM_DB database and, for a category
 * without children, a detail pane with its description and buttons to start the test or view
 * earlier results. The activity picks phone or tablet mode by whether its layout has
 * phone_container. On a phone the list and detail fragments replace each other in that container;
 * on a tablet a detail fragment found by id is updated in place. The activity and both fragments
 * pass state through static fields, chiefly selectedParentId, which the list fragment advances as
 * the user drills down and the detail buttons read when resolving the chosen category's id.
 */
package com.app.examapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.database.CategoryGetterSetter;
import com.app.database.SQLiteHelper;
import com.app.networking.BaseURL;

import java.util.ArrayList;

public class ExamListActivity extends Activity {

	/**
	 * These fields are static, so the activity, both fragments and any later instance of this
	 * activity share one copy, and each run of onCreate overwrites them (selectedParentId only
	 * on a first start).
	 */
	static TextView txtExmtypeHeader;
	static boolean isSinglePane;
	static ArrayList<String> categoryArr;
	static ArrayList<CategoryGetterSetter> categoryGetterSetter;
	static int categoryId;
	static SQLiteHelper sqLiteHelper;
	static int selectedParentId;
	static String selectedCategoryName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_list);
		// The value is -1 when the starting intent carries no selected test. On recreation, such
		// as a rotation, the parent reached by drilling down is kept.
		if (savedInstanceState == null)
			selectedParentId = this.getIntent().getIntExtra(
					BaseURL.Key_SelectedTest, -1);
		// Read on every start, unlike selectedParentId, so the header keeps showing the category
		// name from the intent.
		selectedCategoryName = this.getIntent().getStringExtra(
				BaseURL.Key_SelectedTestCategory);

		Log.d("TAG1", "Oncreate " + selectedParentId);
		// Assigned here so onDestroy has a helper to close; the list fragment later replaces it
		// with its own instance.
		sqLiteHelper = new SQLiteHelper(getApplicationContext(),
				"EXAM_DB", null, 2);
		txtExmtypeHeader = (TextView) findViewById(R.id.txt_exam_heder);
		sqLiteHelper.close();
		// The layout variant decides the mode: only a layout containing phone_container gets
		// single-pane behaviour, otherwise the detail fragment is looked up by
		// R.id.detail_fragment.
		View v = findViewById(R.id.phone_container);
		if (v == null) {
			isSinglePane = false;
			txtExmtypeHeader.setText(selectedCategoryName);
			Log.d("TAG3", "Oncreate Tablet");
		} else {
			isSinglePane = true;
			Log.d("TAG3", "Oncreate Phone");

			txtExmtypeHeader.setText(selectedCategoryName);

			// Only on a first start, because after recreation the fragment manager restores the
			// fragment already in the container and adding another would stack a second list.
			if (savedInstanceState == null) {
				MyListFragment myListFragment = new MyListFragment();
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				fragmentTransaction
						.add(R.id.phone_container, myListFragment);
				fragmentTransaction.commit();
			}
		}
	}

	public static class MyListFragment extends ListFragment {

		MyDetailFragment myDetailFragment;

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			Log.d("TAG1", "MyListFragment ");

			myDetailFragment = (MyDetailFragment) getFragmentManager()
					.findFragmentById(R.id.detail_fragment);
			Log.d("TAG1", "MyListFragment selectedParentId" + selectedParentId);
			sqLiteHelper = new SQLiteHelper(getActivity(),
					"EXAM_DB", null, 2);
			categoryArr = sqLiteHelper.getCategoryData(selectedParentId);
			sqLiteHelper.close();
			setExamListAdapter(selectedParentId);

			txtExmtypeHeader.setText(selectedCategoryName);
			// On a tablet the first listed category is shown in the detail pane at once, so the
			// pane does not start without a selection.
			if (!isSinglePane) {
				categoryId = getCategoryIdFromDB(categoryArr.get(0),
						selectedParentId);
				myDetailFragment.updateDetail(categoryArr.get(0), categoryId);
			}
		}

		/**
		 * Makes catId the current parent, reloads its child names into the list and, on a tablet,
		 * shows the first child in the detail pane. Entry 0 is always read, so the parent must
		 * have at least one child; with an empty list get(0) throws IndexOutOfBoundsException.
		 */
		private void setExamListAdapter(int catId) {
			selectedParentId = catId;
			categoryArr = sqLiteHelper.getCategoryData(selectedParentId);
			ListAdapter myArrayAdapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_list_item_1,
					categoryArr);
			int id = getCategoryIdFromDB(categoryArr.get(0), selectedParentId);
			System.out.println("TAG1 " + categoryArr.get(0) + " " + id);
			if (!isSinglePane) {
				myDetailFragment.updateDetail(categoryArr.get(0), id);
			}
			setListAdapter(myArrayAdapter);
		}

		@Override
		public void onListItemClick(ListView listview, View v, int position,
				long id) {
			String clickedDetail = (String) listview
					.getItemAtPosition(position);
			System.out.println(" clickedDetail Name -> " + clickedDetail);
			// Resolved against selectedParentId, the parent whose children are listed, because
			// names may repeat under different parents. Example: tapping Physics while parent 5 is
			// listed finds the row named physics with parent 5, say id 12; if 12 has children the
			// list reloads with them and 12 becomes the parent, otherwise the test details are
			// shown.
			categoryId = getCategoryIdFromDB(clickedDetail, selectedParentId);

			if (sqLiteHelper.categoryIdHaveChild(categoryId)) {
				System.out.println("Load Next List Items ");
				setExamListAdapter(categoryId);
			} else {
				System.out.println(" Show Test start Button  ");

				// On a phone a new detail fragment receives the name and id as arguments and
				// replaces the list; the back stack entry lets Back return to the list.
				if (isSinglePane) {
					MyDetailFragment myDetailFragment = new MyDetailFragment();
					Bundle bundle = new Bundle();
					bundle.putString("KEY_DETAIL", clickedDetail);
					bundle.putInt("KEY_CATEGORY_ID", categoryId);
					myDetailFragment.setArguments(bundle);
					FragmentTransaction fragmentTransaction = getActivity()
							.getFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.phone_container,
							myDetailFragment);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
				} else {
					MyDetailFragment myDetailFragment = (MyDetailFragment) getFragmentManager()
							.findFragmentById(R.id.detail_fragment);
					myDetailFragment.updateDetail(clickedDetail, categoryId);
				}
			}
		}

		/**
		 * Reloads every category row into the shared categoryGetterSetter, then returns the id of
		 * the first row whose name matches case-insensitively and whose parent equals parentId, or
		 * 0 when none does. The static getCategoryId later searches this same list without another
		 * database call.
		 */
		private int getCategoryIdFromDB(String testName, int parentId) {
			Log.d("getCategoryIdFromDB", "testName " + testName
					+ " parentId :" + parentId);
			int catIDValue = 0;
			categoryGetterSetter = sqLiteHelper.getMainCategoryDetails(false);
			for (int i = 0; i < categoryGetterSetter.size(); i++) {

				if (categoryGetterSetter.get(i).getCategory_name()
						.equalsIgnoreCase(testName)
						&& categoryGetterSetter.get(i).getParent_id() == (parentId)) {

					catIDValue = categoryGetterSetter.get(i).getCat_id();

					break;
				}
			}

			return catIDValue;
		}

	}

	public static class MyDetailFragment extends Fragment {
		Button btnStartTest;
		Button btnShowPreviousTest;
		String detail = null;
		TextView textSelectedTestName;
		TextView textTestDescription;
		int bundleCategoryId;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.layout_detailfragment, null);

			Log.d("TAG2", "MyDetailFragment ");

			textSelectedTestName = (TextView) view
					.findViewById(R.id.txt_test_selected);
			textTestDescription = (TextView) view
					.findViewById(R.id.text_test_detail);
			btnStartTest = (Button) view.findViewById(R.id.btn_start_test);
			btnShowPreviousTest = (Button) view
					.findViewById(R.id.btn_show_previous_questions);

			// Arguments exist only when the list fragment created this fragment on a phone;
			// otherwise bundleCategoryId stays 0 and the views show data for id 0 until
			// updateDetail fills them.
			Bundle bundle = this.getArguments();

			if (bundle != null) {

				detail = bundle.getString("KEY_DETAIL");
				bundleCategoryId = bundle.getInt("KEY_CATEGORY_ID");
				Log.d("categoryId", "categoryId " + bundleCategoryId);

				textSelectedTestName.setText(detail);
			}
			final SQLiteHelper sqLiteHelper = new SQLiteHelper(getActivity(),
					"EXAM_DB", null, 2);

			String strDescription = sqLiteHelper
					.getDescription(bundleCategoryId);

			Log.d("ExamListAct", "strDescription=" + strDescription);
			textTestDescription.setText(strDescription);

			// On a phone the detail replaces the list, so the shared header is retitled; on a
			// tablet it keeps the category name.
			if (isSinglePane) {
				txtExmtypeHeader.setText("Instructions");
			}
			// The previous-results button is shown only when checkOlderQuestions reports true for
			// this id.
			if (sqLiteHelper.checkOlderQuestions(bundleCategoryId)) {
				Log.e("TAG", "btnShowPreviousQuesitons visibility visible");
				btnShowPreviousTest.setVisibility(Button.VISIBLE);
			} else {
				Log.e("TAG", "btnShowPreviousQuesitons visibility Gone");
				btnShowPreviousTest.setVisibility(Button.GONE);
			}

			btnStartTest.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String selectedTestName = textSelectedTestName
							.getText()
							.toString();

					// The id is resolved again from the displayed name and the current
					// selectedParentId, so it follows whatever updateDetail last showed rather
					// than bundleCategoryId.
					int sendCategoryId = getCategoryId(textSelectedTestName
							.getText().toString(), selectedParentId);
					Log.d("Click", "selected text " + selectedTestName
							+ " categoryId" + sendCategoryId);

					int questionCount = sqLiteHelper
							.getUnsolvedDBQuestionCount(sendCategoryId);
					int totalQuestions = sqLiteHelper
							.getQuestionTotalCountFromDB(sendCategoryId);
					System.out.println("totalQuestions " + totalQuestions);
					sqLiteHelper.close();
					System.out.println("questionCount = " + questionCount);
					// With no unsolved questions the user is asked before going on; otherwise the
					// question screen opens directly. finish() ends this activity so Back from the
					// next screen does not return here.
					if (questionCount == 0)
						showAlertForDownload(selectedTestName,sendCategoryId);
					
					else {

						Intent intentToQuestionScreen = new Intent(
								getActivity(), QuestionScreenActivity.class);
						intentToQuestionScreen.putExtra("KEY_DETAIL",
								selectedTestName);
						intentToQuestionScreen.putExtra("KEY_CATEGORY_ID",
								sendCategoryId);
						getActivity().startActivity(intentToQuestionScreen);
						getActivity().finish();
					}
				}
			});

			btnShowPreviousTest.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sqLiteHelper.close();
					int sendCategoryId = getCategoryId(textSelectedTestName
							.getText().toString(), selectedParentId);
					Intent intentResultAct = new Intent(getActivity(),
							DetailedResultActivity.class);
					// The result screen receives the id under the key data, not the
					// KEY_CATEGORY_ID key used for the question screen.
					intentResultAct.putExtra("data", sendCategoryId);
					getActivity().startActivity(intentResultAct);
					getActivity().finish();
				}
			});

			return view;
		}
		
		/**
		 * setCancelable(false) stops Back or an outside tap from dismissing the dialog, so only
		 * Yes or No closes it. No has no listener and just dismisses; Yes starts the question
		 * screen with the same extras as a direct start.
		 */
		protected void showAlertForDownload(final String title,final int categoryID) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getActivity());

			alertDialogBuilder
					.setTitle("Download")
					.setMessage(
							"Do you want to download test questions for this test?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									Intent intentToQuestionScreen = new Intent(
											getActivity(), QuestionScreenActivity.class);
									intentToQuestionScreen.putExtra("KEY_DETAIL",
											title);
									intentToQuestionScreen.putExtra("KEY_CATEGORY_ID",
											categoryID);
									getActivity().startActivity(intentToQuestionScreen);
									getActivity().finish();
								}
							}).setNegativeButton("No", null);

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}

		/**
		 * Refreshes the views in place for the tablet pane, so onCreateView must already have run
		 * to set the view fields. It opens its own helper and closes it when done.
		 */
		public void updateDetail(String detail, int catId) {
			textSelectedTestName.setText(detail);
			SQLiteHelper sqLiteHelper = new SQLiteHelper(getActivity(),
					"EXAM_DB", null, 2);
			String strDescription = sqLiteHelper.getDescription(catId);
			System.out.println("TAG catId = "+catId);
			System.out.println("TAG Name = "+detail);
			System.out.println("TAG Description  = "+strDescription);
			textTestDescription.setText(strDescription);
			if (sqLiteHelper.checkOlderQuestions(catId))
				btnShowPreviousTest.setVisibility(Button.VISIBLE);
			else
				btnShowPreviousTest.setVisibility(Button.GONE);
			sqLiteHelper.close();

		}
	}
	
	// Looks up the id among the categories last loaded by the list fragment
	public static int getCategoryId(String testName,int parentId) {
		// Matching is case-insensitive and the first match wins; 0 means no row matched.
		int value=0;
		for (int i = 0; i < categoryGetterSetter.size(); i++) {

			if (categoryGetterSetter.get(i).getCategory_name()
					.equalsIgnoreCase(testName)
					&& categoryGetterSetter.get(i).getParent_id() == (parentId)) {
				value = categoryGetterSetter.get(i).getCat_id();
				break;
			}
		}
		return value;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes whichever helper the static field last holds, since the list fragment may have
		// replaced the one created in onCreate.
		if(sqLiteHelper!=null)
			sqLiteHelper.close();
	}

}
