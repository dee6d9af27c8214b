/*
 * Builds the rows of an answer-sheet list, one per question, with a numbered title, an optional
 * image and up to five lettered options rendered as HTML. Empty option slots are hidden together
 * with the separator above them. Options are coloured by comparing their text, ignoring case, with
 * the question's correct answer. When a list of user answers is supplied, those answers are
 * matched to questions by position. The option the user picked is then coloured "#FF0000" before
 * the correct option is coloured "#008000". With no question data the list shows a single "No
 * Data" row instead.
 */
package com.app.database;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.examapplication.R;
import com.app.networking.BaseURL;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * Backs a list of question rows; getView reads the question at the same index in data and, when
 * present, the answer at that index in user_ans.
 */
public class CustomResultAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Questions shown one per row; the constructor stores the caller's list reference, so getCount
     * and getView read that same list.
     */
    private ArrayList<QuestionSetGetterSetter> data;
    private LayoutInflater inflater = null;
    /**
     * User answers indexed like data; may be null, which switches getView to showing only the
     * correct answer.
     */
    private ArrayList<AnswerGetSet> user_ans;
    /**
     * Question for the row currently being bound, reassigned on every getView call for a real
     * question.
     */
    QuestionSetGetterSetter tempValues = null;
    /**
     * Titles containing this separator are passed through BaseURL.formatString before the br-tag
     * handling applied to every title.
     */
    String KEY_QUESTION_SUB_POINT=":";
    /**
     * Records whether user answers were supplied and selects which colouring branch getView takes.
     */
    boolean flag = false;

    public CustomResultAdapter(Activity a, ArrayList<QuestionSetGetterSetter> d, ArrayList<AnswerGetSet> userAnsData) {
        activity = a;
        data=d;
        user_ans = userAnsData;

        // flag simply mirrors user_ans != null; it is fixed once here, so passing null means the
        // adapter never shows user choices.
        if (user_ans!=null){

            flag = true;
        }else {
            flag = false;
        }


        // The inflater is taken from the activity once and reused for every new row view.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Never returns zero, so an empty question list still yields one placeholder row; for example,
     * 0 questions gives 1 row and 3 questions give 3 rows.
     */
    public int getCount() {

        return data.size() > 0 ? data.size() : 1;
    }

    /**
     * The row index itself serves as the item, so callers get an Integer position rather than the
     * question object.
     */
    public Object getItem(int position) {
        return position;
    }

    /**
     * Ids are the row positions, so they are unique only within the current list contents.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row, reusing convertView when the list recycles it; every visibility and colour is
     * set explicitly because a recycled view keeps the state of the row it last showed.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        ViewHolder holder;

        if(convertView == null){

            // Rows are inflated without a parent view group, and lookups happen only here for each
            // newly created view.
            vi = inflater.inflate(R.layout.answersheet_row, null);
            holder = new ViewHolder();
            holder.txt_main_ouestion = (TextView) vi.findViewById(R.id.txt_que_ansSheet);
            holder.txt_option1 = (TextView) vi.findViewById(R.id.txt_opt1_ansSheet);
            holder.txt_option2 = (TextView) vi.findViewById(R.id.txt_opt2_ansSheet);
            holder.txt_option3 = (TextView) vi.findViewById(R.id.txt_opt3_ansSheet);
            holder.txt_option4 = (TextView) vi.findViewById(R.id.txt_opt4_ansSheet);
            holder.txt_option5 = (TextView) vi.findViewById(R.id.txt_opt5_ansSheet);
            holder.image_question = (ImageView) vi.findViewById(R.id.imgview_for_question);
            holder.line_seperator_question = (TextView) vi.findViewById(R.id.txt_seperator1);
            holder.line_seperator_option1 = (TextView) vi.findViewById(R.id.txt_seperator2);
            holder.line_seperator_option2 = (TextView) vi.findViewById(R.id.txt_seperator3);
            holder.line_seperator_option3 = (TextView) vi.findViewById(R.id.txt_seperator4);
            holder.line_seperator_option4 = (TextView)vi.findViewById(R.id.txt_seperator5);
            // Stores the holder on the view so a recycled view can skip the findViewById lookups.
            vi.setTag( holder );

        }
        else{
            // A recycled view always carries a holder, because every inflated view is tagged
            // before it is returned.
            holder = (ViewHolder)vi.getTag();
        }

        // On the placeholder row every option, image and separator is hidden. A recycled view
        // becomes visible again through the question separator and the per-option checks below.
        if (data.size() <= 0) {
            holder.txt_main_ouestion.setText("No Data");
            holder.txt_option1.setVisibility(View.GONE);
            holder.txt_option2.setVisibility(View.GONE);
            holder.txt_option3.setVisibility(View.GONE);
            holder.txt_option4.setVisibility(View.GONE);
            holder.txt_option5.setVisibility(View.GONE);
            holder.image_question.setVisibility(View.GONE);
            holder.line_seperator_question.setVisibility(View.GONE);
            holder.line_seperator_option1.setVisibility(View.GONE);
            holder.line_seperator_option2.setVisibility(View.GONE);
            holder.line_seperator_option3.setVisibility(View.GONE);
            holder.line_seperator_option4.setVisibility(View.GONE);

        } else {
            // The question separator is switched back on here because the placeholder branch may
            // have hidden it on this recycled view.
            holder.line_seperator_question.setVisibility(View.VISIBLE);
            tempValues = null;

            // Position lies below data.size() here, since getCount returns the real size whenever
            // the list is non-empty.
            tempValues = data.get(position);

            // A question with an empty title shows neither title nor image, even if image bytes
            // are present.
            if (  tempValues.getQuestion_title().toString() != "" && tempValues.getQuestion_title().toString().length() != 0 ){
                holder.txt_main_ouestion.setVisibility(View.VISIBLE);
                String strTitle = tempValues.getQuestion_title();
                if (strTitle.contains(KEY_QUESTION_SUB_POINT))
                    strTitle = BaseURL.formatString(strTitle);
                // Every non-empty title goes through checkforBRTag; only titles containing ':' are
                // first passed to formatString.
                String formatedQuestionTitle=BaseURL.checkforBRTag(strTitle);

                // Image bytes are decoded on each bind; a null image hides the view so a recycled
                // row does not keep another question's picture.
                if (tempValues.getImage() != null) {
                    Log.e("LAST TAG", "Image found ");
                    holder.image_question.setVisibility(View.VISIBLE);
                    byte[] outImage = tempValues.getImage();
                    ByteArrayInputStream imageStream = new ByteArrayInputStream(outImage);
                    Bitmap theImage = BitmapFactory.decodeStream(imageStream);
                    holder.image_question.setImageBitmap(theImage);
                } else {
                    holder.image_question.setVisibility(View.GONE);
                }

                // Numbering is one-based, so position 0 shows as "Q1. " followed by the formatted
                // title, and the whole string is parsed as HTML.
                holder.txt_main_ouestion.setText(Html.fromHtml("Q" + (position + 1) + ". " + formatedQuestionTitle));
            }else {
                holder.txt_main_ouestion.setVisibility(View.GONE);
                holder.image_question.setVisibility(View.GONE);

            }

            // Option a has no separator of its own; each of options b to e toggles the separator
            // above it along with its text.
            if (  tempValues.getOption1().toString() != "" && tempValues.getOption1().toString().length() != 0 ){
                holder.txt_option1.setVisibility(View.VISIBLE);

                holder.txt_option1.setText(Html.fromHtml("a) " + tempValues.getOption1()));
            }else {

                holder.txt_option1.setVisibility(View.GONE);
            }

            if (  tempValues.getOption2().toString() != "" && tempValues.getOption2().toString().length() != 0 ){
                holder.line_seperator_option1.setVisibility(View.VISIBLE);
                holder.txt_option2.setVisibility(View.VISIBLE);

                holder.txt_option2.setText(Html.fromHtml("b) " + tempValues.getOption2()));
            }else {

                holder.line_seperator_option1.setVisibility(View.GONE);
                holder.txt_option2.setVisibility(View.GONE);
            }

            if (  tempValues.getOption3().toString() != "" && tempValues.getOption3().toString().length() != 0 ){
                holder.line_seperator_option2.setVisibility(View.VISIBLE);
                holder.txt_option3.setVisibility(View.VISIBLE);

                holder.txt_option3.setText(Html.fromHtml("c) " + tempValues.getOption3()));
            }else {

                holder.line_seperator_option2.setVisibility(View.GONE);
                holder.txt_option3.setVisibility(View.GONE);
            }

            // Options d and e are also hidden when their text is the literal "null" in any case,
            // which options a to c do not check.
            if (  tempValues.getOption4().toString() != "" && tempValues.getOption4().toString().length() != 0
                    && !tempValues.getOption4().equalsIgnoreCase("null")){
                holder.line_seperator_option3.setVisibility(View.VISIBLE);
                holder.txt_option4.setVisibility(View.VISIBLE);

                holder.txt_option4.setText(Html.fromHtml("d) " + tempValues.getOption4()));
            }else {

                holder.line_seperator_option3.setVisibility(View.GONE);
                holder.txt_option4.setVisibility(View.GONE);
            }

            if (  tempValues.getOption5().toString() != "" && tempValues.getOption5().toString().length() != 0
                    && !tempValues.getOption5().equalsIgnoreCase("null")){
                holder.line_seperator_option4.setVisibility(View.VISIBLE);
                holder.txt_option5.setVisibility(View.VISIBLE);

                holder.txt_option5.setText(Html.fromHtml("e) " + tempValues.getOption5()));
            }else {

                holder.line_seperator_option4.setVisibility(View.GONE);
                holder.txt_option5.setVisibility(View.GONE);
            }


            // This branch colours the user's own choice, then the correct option, for the answer
            // at the same position as the question.
            if (flag){

                // A match is by option text ignoring case, so if two options share the same text,
                // both take the colour; each option sets a colour either way, clearing colours
                // left by a recycled row.
                if (user_ans.get(position).getAnswer().toString().equalsIgnoreCase(tempValues.getOption1().toString())) {
                    holder.txt_option1.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    holder.txt_option1.setTextColor(Color.parseColor("#000000"));
                }

                if (user_ans.get(position).getAnswer().toString().equalsIgnoreCase(tempValues.getOption2().toString())) {
                    holder.txt_option2.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    holder.txt_option2.setTextColor(Color.parseColor("#000000"));
                }

                if (user_ans.get(position).getAnswer().toString().equalsIgnoreCase(tempValues.getOption3().toString())) {
                    holder.txt_option3.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    holder.txt_option3.setTextColor(Color.parseColor("#000000"));
                }

                if (user_ans.get(position).getAnswer().toString().equalsIgnoreCase(tempValues.getOption4().toString())) {
                    holder.txt_option4.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    holder.txt_option4.setTextColor(Color.parseColor("#000000"));
                }

                if (user_ans.get(position).getAnswer().toString().equalsIgnoreCase(tempValues.getOption5().toString())) {
                    holder.txt_option5.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    holder.txt_option5.setTextColor(Color.parseColor("#000000"));
                }

                // Unanswered questions are highlighted in orange
                if (user_ans.get(position).getAnswer().toString().equalsIgnoreCase("")) {
                    holder.txt_main_ouestion.setTextColor(Color.parseColor("#e67b09"));
                } else {
                    holder.txt_main_ouestion.setTextColor(Color.parseColor("#000000"));
                }

                /************* Check Correct Answer *************************/

                if (tempValues.getCorrect_answer().toString().equalsIgnoreCase(tempValues.getOption1().toString())) {
                    // These checks run after the user-answer colours and have no else, so the
                    // correct option overwrites the earlier colour. For example, a user who picks
                    // a when b is correct sees a in "#FF0000" and b in "#008000". A user who picks
                    // b sees only b, in "#008000".
                    holder.txt_option1.setTextColor(Color.parseColor("#008000"));
                }

                if (tempValues.getCorrect_answer().toString().equalsIgnoreCase(tempValues.getOption2().toString())) {
                    holder.txt_option2.setTextColor(Color.parseColor("#008000"));
                }

                if (tempValues.getCorrect_answer().toString().equalsIgnoreCase(tempValues.getOption3().toString())) {
                    holder.txt_option3.setTextColor(Color.parseColor("#008000"));
                }

                if (tempValues.getCorrect_answer().toString().equalsIgnoreCase(tempValues.getOption4().toString())) {
                    holder.txt_option4.setTextColor(Color.parseColor("#008000"));
                }

                if (tempValues.getCorrect_answer().toString().equalsIgnoreCase(tempValues.getOption5().toString())) {
                    holder.txt_option5.setTextColor(Color.parseColor("#008000"));
                }

            } else {

                // Without user answers, only the option matching the correct answer is coloured
                // "#008000", and every other option is reset to "#000000".
                if (tempValues.getCorrect_answer().toString().equalsIgnoreCase(tempValues.getOption1().toString())) {
                    holder.txt_option1.setTextColor(Color.parseColor("#008000"));
                } else {
                    holder.txt_option1.setTextColor(Color.parseColor("#000000"));
                }

                if (tempValues.getCorrect_answer().toString().equalsIgnoreCase(tempValues.getOption2().toString())) {
                    holder.txt_option2.setTextColor(Color.parseColor("#008000"));
                } else {
                    holder.txt_option2.setTextColor(Color.parseColor("#000000"));
                }

                if (tempValues.getCorrect_answer().toString().equalsIgnoreCase(tempValues.getOption3().toString())) {
                    holder.txt_option3.setTextColor(Color.parseColor("#008000"));
                } else {
                    holder.txt_option3.setTextColor(Color.parseColor("#000000"));
                }

                if (tempValues.getCorrect_answer().toString().equalsIgnoreCase(tempValues.getOption4().toString())) {
                    holder.txt_option4.setTextColor(Color.parseColor("#008000"));
                } else {
                    holder.txt_option4.setTextColor(Color.parseColor("#000000"));
                }

                if (tempValues.getCorrect_answer().toString().equalsIgnoreCase(tempValues.getOption5().toString())) {
                    holder.txt_option5.setTextColor(Color.parseColor("#008000"));
                } else {
                    holder.txt_option5.setTextColor(Color.parseColor("#000000"));
                }
            }
        }
        // Returns the same view that was passed in or inflated, now bound to this position.
        return vi;
    }

    /**
     * Holds the row's child views, found once per inflated row and reused through the view's tag.
     */
    public static class ViewHolder{

        public TextView txt_main_ouestion, txt_option1,txt_option2,txt_option3,txt_option4,txt_option5;
        public ImageView image_question;
        /**
         * Each separator sits above the option with the next letter; line_seperator_option1 is
         * shown or hidden together with option b, and so on up to option e.
         */
        public TextView line_seperator_question,line_seperator_option1,line_seperator_option2,
                line_seperator_option3,line_seperator_option4;
    }

}
