/*
 * Runs one pass through a category's questions. onCreate loads the questions and title through
 * QuestionData, may mount a banner, then shows question 0, or the summary when there are no
 * questions. A tap goes to onOptionSelected, which scores it, colours the buttons and posts
 * nextRunnable on a Handler made with the activity. After the delay, nextQuestion shows the next
 * question or the summary. The answered and finished flags block taps between these steps, and
 * onDestroy removes any pending runnable.
 */
package com.bratetix.exam;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.activity.AdNetworks;
import com.bratetix.activity.BaseActivity;
import com.bratetix.analytics.Tracking;
import com.bratetix.dao.QuestionData;
import com.bratetix.englishgrammar.R;
import com.bratetix.englishgrammarlite.GrammarApp;
import com.echo.holographlibrary.MultiSeriesDonutGraph;
import com.echo.holographlibrary.MultiSeriesDonutSlice;

import java.util.ArrayList;

/**
 * The quiz of one practice category (int extra "categoryId"): one question at a time, a tap on an
 * option shows right or wrong and moves on after NEXT_DELAY_MS, and the end shows the score.
 */
public class QuestionActivity extends BaseActivity {

    public static final String EXTRA_CATEGORY_ID = "categoryId";
    /**
     * Time the right/wrong colours stay on screen before the next question.
     */
    public static final long NEXT_DELAY_MS = 800;
    /**
     * Parsed once when the class loads and reused for the feedback text, the option backgrounds
     * and the donut slices.
     */
    public static final int COLOR_RIGHT = Color.parseColor("#43A047");
    public static final int COLOR_WRONG = Color.parseColor("#E53935");

    Toolbar toolbar;
    TextView progressText;
    TextView questionText;
    LinearLayout optionsContainer;
    TextView feedbackText;
    View questionLayout;
    View resultLayout;
    TextView scoreText;
    TextView scoreLegend;
    MultiSeriesDonutGraph donutGraph;
    FrameLayout bannerContainer;

    ArrayList<QuestionData.Question> questions = new ArrayList<QuestionData.Question>();
    /**
     * currentIndex is the question on screen; rightCount plus wrongCount equals the number of
     * questions answered so far.
     */
    int currentIndex = 0;
    int rightCount = 0;
    int wrongCount = 0;
    /**
     * True from a tap until the next question shows, so a second tap is ignored.
     */
    boolean answered = false;
    /**
     * Set by showSummary. onOptionSelected checks it, so a tap that arrives after the last
     * question is ignored.
     */
    boolean finished = false;

    final Handler handler = new Handler();
    final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            nextQuestion();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        initAds();
        getTracking().LogEventScreen(Tracking.Screen.EXAM);

        // A missing extra gives 0. If no category has that id, the list comes back empty, the
        // summary shows a score of 0 / 0, and the title falls back.
        int categoryId = getIntent().getIntExtra(EXTRA_CATEGORY_ID, 0);
        QuestionData questionData = new QuestionData(this);
        questions = questionData.getQuestions(categoryId);
        String title = questionData.getCategoryTitle(categoryId);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setUpToolbar(toolbar, title != null ? title : "Grammar Practice");

        progressText = (TextView) findViewById(R.id.question_progress);
        questionText = (TextView) findViewById(R.id.question_text);
        optionsContainer = (LinearLayout) findViewById(R.id.options_container);
        feedbackText = (TextView) findViewById(R.id.answer_feedback);
        questionLayout = findViewById(R.id.question_layout);
        resultLayout = findViewById(R.id.result_layout);
        scoreText = (TextView) findViewById(R.id.score_text);
        scoreLegend = (TextView) findViewById(R.id.score_legend);
        donutGraph = (MultiSeriesDonutGraph) findViewById(R.id.donut_graph);
        bannerContainer = (FrameLayout) findViewById(R.id.banner_container);

        // The banner is mounted before the first question, so it shows during the whole quiz and
        // on the summary.
        setUpBanner();

        if (questions.isEmpty()) {
            showSummary();
        } else {
            showQuestion(0);
        }
    }

    /**
     * Adds the exam banner of the network that remote config names, only while ads are enabled.
     */
    final void setUpBanner() {
        if (!getRemoteConfig().isAdsEnabled())
            return;
        View banner = null;
        // A network value other than the two handled leaves banner null, and the container keeps
        // its layout visibility.
        int network = getRemoteConfig().getBannerNetworkInExam();
        if (network == AdNetworks.EXAM_BANNER_ADMOB) {
            banner = Ads().getAdmobBanner();
        } else if (network == AdNetworks.EXAM_BANNER_APPBRAIN) {
            banner = Ads().getAppBrainBanner();
        }
        if (banner != null) {
            bannerContainer.addView(banner);
            bannerContainer.setVisibility(View.VISIBLE);
        }
    }

    final void showQuestion(int index) {
        currentIndex = index;
        answered = false;
        QuestionData.Question question = questions.get(index);
        // For example, index 0 of 10 questions reads "Question 1 of 10".
        progressText.setText("Question " + (index + 1) + " of " + questions.size());
        questionText.setText(question.text);
        feedbackText.setText("");
        // The previous question's disabled, coloured buttons are removed; new buttons are built
        // each time, so no colour or disabled state carries over.
        optionsContainer.removeAllViews();
        int margin = dpToPx(6);
        for (int i = 0; i < question.options.length; i++) {
            // The final copy is what the listener captures; the same index is also stored as the
            // button's tag.
            final int option = i;
            Button button = new Button(this);
            button.setText(question.options[i]);
            button.setAllCaps(false);
            button.setTag(option);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, margin, 0, margin);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionSelected(option);
                }
            });
            optionsContainer.addView(button, params);
        }
    }

    /**
     * Marks the tapped option green or red (and the right one green), counts it and schedules
     * the next question.
     */
    final void onOptionSelected(int option) {
        // Blocks a second tap during the delay and any tap after the summary. answered is reset
        // only in showQuestion.
        if (answered || finished)
            return;
        answered = true;
        QuestionData.Question question = questions.get(currentIndex);
        boolean right = option == question.answer;
        if (right) {
            rightCount++;
            feedbackText.setText("Correct!");
            feedbackText.setTextColor(COLOR_RIGHT);
        } else {
            wrongCount++;
            // question.answer must be a valid index into options, or this line throws.
            feedbackText.setText("Wrong! The right answer is: " + question.options[question.answer]);
            feedbackText.setTextColor(COLOR_WRONG);
        }
        // Child index i equals option index i because the buttons were added in option order and
        // nothing else goes into the container. For example, with answer 2 and a tap on 0, button
        // 2 turns green, button 0 turns red, and the others are only disabled.
        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            View child = optionsContainer.getChildAt(i);
            child.setEnabled(false);
            if (i == question.answer) {
                markOption(child, COLOR_RIGHT);
            } else if (i == option) {
                markOption(child, COLOR_WRONG);
            }
        }
        // The delay keeps the colours and feedback on screen before nextRunnable moves on.
        handler.postDelayed(nextRunnable, NEXT_DELAY_MS);
    }

    private void markOption(View view, int color) {
        view.setBackgroundColor(color);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.WHITE);
        }
    }

    final void nextQuestion() {
        // For example, with 10 questions and currentIndex 9, 10 < 10 is false, so the summary
        // shows.
        if (currentIndex + 1 < questions.size()) {
            showQuestion(currentIndex + 1);
        } else {
            showSummary();
        }
    }

    /**
     * Shows the score as text and as a donut of one series (right in green, wrong in red) and
     * tells the app that an exam has finished.
     */
    final void showSummary() {
        finished = true;
        getTracking().LogEventScreen(Tracking.Screen.SUMMARY);
        questionLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        // total can be 0 when the summary is reached straight from onCreate.
        int total = questions.size();
        scoreText.setText("Score: " + rightCount + " / " + total);
        scoreLegend.setText("Right: " + rightCount + "    Wrong: " + wrongCount);

        donutGraph.removeSlices();
        // With no questions the graph is hidden rather than drawn with zero values.
        if (total > 0) {
            donutGraph.setThickness(dpToPx(36));
            MultiSeriesDonutSlice rightSlice = new MultiSeriesDonutSlice();
            rightSlice.setValue(rightCount);
            rightSlice.setColor(COLOR_RIGHT);
            donutGraph.addSlice(0, rightSlice);
            MultiSeriesDonutSlice wrongSlice = new MultiSeriesDonutSlice();
            wrongSlice.setValue(wrongCount);
            wrongSlice.setColor(COLOR_WRONG);
            donutGraph.addSlice(0, wrongSlice);
        } else {
            donutGraph.setVisibility(View.GONE);
        }

        ((GrammarApp) getApplication()).examFinished();
    }

    private int dpToPx(int dp) {
        // applyDimension multiplies dp by the screen density; for example, 6 dp on a density of
        // 2.0 gives 12 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDestroy() {
        // Removing the posted runnable stops nextQuestion from touching views after the activity
        // is destroyed.
        handler.removeCallbacks(nextRunnable);
        super.onDestroy();
    }
}
