/*
 * Shows the outcome of a finished level: it reads the level and answer data from the intent, puts
 * an inflated summary header above a list, and asks the server for the result. Which query runs
 * depends on whether isLast is null. The success callback fills the header, picks the star icon,
 * and sets pass, starNum and showAnswer. For exam levels with isLast set, it also rebuilds the
 * analysis rows from the server's answer list. Each row holds a grid of numbered question cells
 * coloured by correctness. Tapping a row or cell opens PassResultAnalysisActivity, but only after
 * the callback has set showAnswer and a star count above zero. Retry, Next and every call to
 * finish post PassTwoHolder events on EventBus.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionUtils;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassAnalysisVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassExamPagerQuestionVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassTwoVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.ResultPassVo;
import com.sylefen.saas_reconfiguration.modules.study.model.PassTwoHolder;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/*
 * 关卡结果页
 */
public class PassResultActivity extends BaseActivity {
	
	/**
	 * Sent to queryQuestInstMap when isLast is null.
	 */
	private String questInstId;
	private String gameInstId;
	
    @BindView(id=R.id.mV4_HeaderView_Light)private V4_HeaderView headerView;
    
    @BindView(id=R.id.mListView)private ListView listView;
    @BindView(id=R.id.mTvRetry)private ColorTextView retryButton;
    /**
     * Hidden by the result callback whenever PassActivity.getTask() returns a task.
     */
    @BindView(id=R.id.mTvNext)TextView nextButton;
    
    /**
     * The adapter holds this same list instance, so it is changed in place followed by
     * notifyDataSetChanged rather than replaced. It is never null once initViews has run.
     */
    List<PassAnalysisVo> analysisList;
    
    TextView titleView;
    ImageView iconView;
    TextView scoreView;
    TextView bestScoreView;
    TextView correctView;
    TextView bestCorrectView;
    LinearLayout answerDataLayout;
    LinearLayout answerTipsLayout;
    
    /**
     * Only its nullness matters: it picks the server query and decides whether exam rows are
     * rebuilt.
     */
    String isLast;
    
    /**
     * Set by the result callback. Until then it stays 0, so taps show the one-star toast only
     * after showAnswer is true.
     */
    int starNum;
    
    boolean pass = false;
    
    /**
     * Stays false until the result arrives, so early taps on rows or cells show the "not enabled"
     * toast.
     */
    boolean showAnswer;
    
    
    PassTwoVo passTwo;
    
    PassAnalysisAdapter adapter;
    
    @Override
    public final void initLayout() {
        setContentView(R.layout.pass_result_activity);
    }
    
    @SuppressWarnings("unchecked")
	@Override
    public final void initViews() {
        super.initViews();
        
        // It is dereferenced without a check when choosing the query and inside the callbacks, so
        // callers must put it in the intent.
        passTwo = (PassTwoVo) getIntent().getSerializableExtra("passTwo");
        questInstId = getIntent().getExtras().getString("questInstId");
        gameInstId = getIntent().getExtras().getString("gameInstId");
        isLast = getIntent().getExtras().getString("isLast");
        
        // The rows supplied by the caller. For exam levels with isLast set, the server's answer
        // analysis replaces them.
        analysisList = (List<PassAnalysisVo>) getIntent().getSerializableExtra("userAnswer");
        
        headerView.setTitleAndListener("闯关结果", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
        
        retryButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        
        retryButton.setBackgroundColorAll(ThemeUtils.getThemeColor());
        
        // Inflated with no parent because the ListView adopts it as a header below.
        View view = getLayoutInflater().inflate(R.layout.pass_result_activity_head, null);
        titleView = (TextView) view.findViewById(R.id.mTvTitle);
        iconView = (ImageView) view.findViewById(R.id.mIvIcon);
        scoreView = (TextView) view.findViewById(R.id.mTvScore);
        bestScoreView = (TextView) view.findViewById(R.id.mTvBestScore);
        correctView = (TextView) view.findViewById(R.id.mTvCorrect);
        bestCorrectView = (TextView) view.findViewById(R.id.mTvBestCorrect);
        answerDataLayout = (LinearLayout) view.findViewById(R.id.mLayoutAnswerData);
        answerTipsLayout = (LinearLayout) view.findViewById(R.id.mLayoutAnswerTips);
        
        // Passing false makes the header unselectable. The header views are kept in fields so the
        // callback can fill them later.
        listView.addHeaderView(view, null, false);
        
        if (analysisList == null) {
        	analysisList = new ArrayList<PassAnalysisVo>();
        }
        
        adapter = new PassAnalysisAdapter(context, analysisList);
        listView.setAdapter(adapter);
        
        // Both onSuccess and onFailure dismiss this indicator.
        showLoading();
        
        PagedJsonCallback rpc = new PagedJsonCallback() {
        	@Override
			public void onSuccess(String json, int t, String msg) {
				dismissLoading();
				ResultPassVo resultPassVo = JsonUtils.fromJson2(json, ResultPassVo.class);
				pass = resultPassVo.isPass();
				starNum = resultPassVo.getStarNum();
				showAnswer = resultPassVo.isShowAnswer();
				if (!TextUtils.isEmpty(resultPassVo.getBigQuestName())
						&& !TextUtils.isEmpty(resultPassVo.getSmallQuestName())) {
					// The title changes only when both names are non-empty, e.g. "Unit 1" and
					// "Quiz" give "Unit 1-Quiz". Otherwise the layout's text stays.
					titleView.setText(resultPassVo.getBigQuestName() + "-" + resultPassVo.getSmallQuestName());
				}
				// When a PassActivity task is live, the new star count is written back to it.
				if (PassActivity.getTask() != null) {
					PassActivity.getTask().setStartNum(resultPassVo.getStarNum());
					nextButton.setVisibility(View.GONE);
				}
				
				scoreView.setText("本次成绩：" + resultPassVo.getCurrScore() + "分");
				correctView.setText(resultPassVo.getCurrCorrectNum());
				bestScoreView.setText(resultPassVo.getBestScore());
				bestCorrectView.setText(resultPassVo.getBestCorrectNum());
				
				// A passed level maps stars to icons, e.g. 3 or more gives start3, 2 gives start2,
				// 1 gives start1, and 0 or less gives start0. A failed level shows the failure
				// icon whatever the stars.
				if (pass) {
					if (starNum > 2) {
						iconView.setImageResource(R.drawable.v4_pic_game_icon_start3);
					} else if (starNum > 1) {
						iconView.setImageResource(R.drawable.v4_pic_game_icon_start2);
					} else if (starNum > 0) {
						iconView.setImageResource(R.drawable.v4_pic_game_icon_start1);
					} else {
						iconView.setImageResource(R.drawable.v4_pic_game_icon_start0);
					}
				} else {
					iconView.setImageResource(R.drawable.v4_pic_game_icon_failure);
				}
				
				// The rebuild happens only for exam levels reached through the isLast query.
				if (passTwo.isExamFlag()) {
					if (isLast != null) {
						List<PassExamPagerQuestionVo> passExamPagerQuestionVos = resultPassVo
								.getAnswerAnalysisList();
						analysisList
								.clear();
						// An empty or null server list still leaves analysisList cleared, and the
						// adapter is notified in that case too.
						if (passExamPagerQuestionVos != null
								&& !passExamPagerQuestionVos.isEmpty()) {
							// Each server entry becomes one row named after its exam. An entry
							// without paper questions keeps a null question list, so its row hides
							// the grid.
							for (int i = 0; i < passExamPagerQuestionVos.size(); i++) {
								PassAnalysisVo passAnalysisVo = new PassAnalysisVo();
								passAnalysisVo
										.setExamName(passExamPagerQuestionVos
												.get(i).getExamName());
								if (passExamPagerQuestionVos.get(i)
										.getExamPaperQuestionsVo() != null) {
									passAnalysisVo
											.setExamQuestionVos(ExamQuestionUtils
													.getQuestionList(passExamPagerQuestionVos
															.get(i)
															.getExamPaperQuestionsVo()));
								}
								analysisList.add(passAnalysisVo);
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
				
				// The header's answer data and tips sections appear only when at least one row
				// exists.
				if (analysisList == null || analysisList.isEmpty()) {
					answerDataLayout.setVisibility(View.GONE);
					answerTipsLayout.setVisibility(View.GONE);
				} else {
					answerDataLayout.setVisibility(View.VISIBLE);
					answerTipsLayout.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onFailure(int t, String msg) {
				dismissLoading();
				MessageHelper.showToast(PassResultActivity.this, msg);
			}
        };
        
        // With isLast set, the game instance is queried through passTwo. Otherwise the quest
        // instance ids from the intent are used.
        if (isLast != null) {
        	ApiClient.queryGameInstMap(passTwo.getQuestId(), passTwo.getGameInstId(), rpc);
        } else {
        	ApiClient.queryQuestInstMap(passTwo.getQuestId(), questInstId, gameInstId, rpc);
        }
    }
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.mTvRetry:
			// finish also posts PassTwoHolder(3), so a retry sends two events in this order.
			EventBus.getDefault().post(new PassTwoHolder(1));
			finish();
			break;
		case R.id.mTvNext:
			showLoading();
			// An empty response means there is no further level. A response whose lock flag is
			// "lock" keeps the user on this screen.
			ApiClient.queryQuestInfoMap(passTwo.getGameId(), passTwo.getQuestId(), new PagedJsonCallback() {
				@Override
				public void onSuccess(String json, int t, String msg) {
					dismissLoading();
					if(!TextUtils.isEmpty(json)){
						PassTwoVo passTwoVo = JsonUtils.fromJson2(json, PassTwoVo.class);
						if ("lock".equals(passTwoVo.getLockFlag())) {// 锁
							MessageHelper.showToast(PassResultActivity.this, "您还有未完成的关卡，不能进入下一关哦");
						} else {
							// As with retry, the finish call below posts a second event after this
							// one.
							EventBus.getDefault().post(new PassTwoHolder(passTwoVo));
							finish();
						}
					}else{
						MessageHelper.showToast(PassResultActivity.this, "已经是最后一关了哦");
					}
				}
				
				@Override
				public void onFailure(int t, String msg) {
					dismissLoading();
					MessageHelper.showToast(PassResultActivity.this, msg);
				}
			});
			
			break;

		default:
			break;
		}  	
    }
    
    /**
     * Back in the header, retry and an unlocked next level all pass through here, so each exit
     * posts PassTwoHolder(3).
     */
    @Override
    public void finish() {
    	EventBus.getDefault().post(new PassTwoHolder(3));
    	super.finish();
    }
    
    /**
     * Renders one row per PassAnalysisVo: its exam name, plus a question grid when it has
     * questions.
     */
    final class PassAnalysisAdapter extends CommonAdapter {
    	
		public PassAnalysisAdapter(Context context, List<PassAnalysisVo> dataList) {
			super(context, dataList, R.layout.pass_result_activity_item);
		}
    	
		@Override
		protected final void convert(ViewHolder viewHolder, Object object, final int position) {
			final PassAnalysisVo analysisVo = (PassAnalysisVo) object;
			// The divider shows only above the first row.
			viewHolder.setVisible(R.id.mViewDividerAtFirst, position == 0);
			viewHolder.setText2(R.id.mTvTitle, analysisVo.getExamName());
			final List<ExamQuestionVo> examQuestionVos = analysisVo.getExamQuestionVos();
			GridView gridView = viewHolder.findView(R.id.mGridView);
			if (examQuestionVos != null && !examQuestionVos.isEmpty()) {
				gridView.setVisibility(View.VISIBLE);
				final Context context = PassResultActivity.this;
				gridView.setAdapter(new QuestionGridAdapter(PassResultActivity.this.context, examQuestionVos));
				
				// The row listener opens the analysis at the first question with the row's whole
				// question list. The cast to Serializable below needs the runtime list to
				// implement it.
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (showAnswer) {
							if (starNum > 0) {
								Intent intent = new Intent(PassResultActivity.this.context, PassResultAnalysisActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("index", 0);
								bundle.putSerializable("questionsList", (Serializable) examQuestionVos);
								intent.putExtras(bundle);
								startActivity(intent);
							} else {
								MessageHelper.showToast(context, "需要通过一星后才能查看答案解析哦");
							}
						} else {
							MessageHelper.showToast(context, "本闯关答案解析功能未开启");
						}
					}
				});
			} else {
					gridView.setVisibility(View.GONE);
			}
		}
		
    }
    
    /**
     * Renders one numbered cell per question of a row. Its dataList is the list given to the
     * constructor.
     */
    final class QuestionGridAdapter extends CommonAdapter{
    	
		public QuestionGridAdapter(Context context, List<ExamQuestionVo> dataList) {
			super(context, dataList, R.layout.pass_result_activity_item_item);
		}
		@Override
		protected final void convert(ViewHolder viewHolder, Object object, final int position) {
			ExamQuestionVo questionVo = (ExamQuestionVo) object;
			ColorTextView textView = viewHolder.findView(R.id.mTvItem);
			// Numbers are 1-based, e.g. position 0 shows "1".
			textView.setText("" + (position + 1));
			final Context context = PassResultActivity.this;
			boolean isRight;
			// With a user score of 0, checkCorrectness decides the colour: -1 is grey, 0 is red
			// and 1 is green. Any other value leaves the background as it was.
			if (questionVo.getUserScore() == 0) {
				int correctness = ExamQuestionUtils.checkCorrectness(questionVo);
				if (correctness==-1) {
					textView.setBackgroundColorAll(ContextCompat.getColor(
							PassResultActivity.this.context, R.color.v4_sup_bdc3d3));
				} else if(correctness==0){// 做错了
					
					textView.setBackgroundColorAll(ContextCompat.getColor(
							PassResultActivity.this.context, R.color.v4_sup_fb4e4e));
				}else if(correctness==1){
					textView.setBackgroundColorAll(ContextCompat.getColor(
							PassResultActivity.this.context, R.color.v4_sup_25c97c));
				}
			} else {
				// With a non-zero score, only type ids 4 and 5 turn up as substrings of "4,5" and
				// get grey. Other types are green only at full marks, e.g. 3 of 5 points is red.
				if ("4,5".contains(String.valueOf(questionVo.getQuestionTypeId()))) {
					textView.setBackgroundColorAll(ContextCompat.getColor(
							PassResultActivity.this.context, R.color.v4_sup_bdc3d3));
				} else {
					isRight = questionVo.getUserScore() == questionVo.getScore();
					// 题目做对了
					textView.setBackgroundColorAll(ContextCompat.getColor(
							PassResultActivity.this.context,
							isRight ? R.color.v4_sup_25c97c : R.color.v4_sup_fb4e4e));
				}
			}
			
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (showAnswer) {
						if (starNum > 0) {
							Intent intent = new Intent(PassResultActivity.this.context, PassResultAnalysisActivity.class);
							Bundle bundle = new Bundle();
							// The analysis opens scrolled to the tapped cell, with every question
							// of the same row passed along.
							bundle.putInt("index", position);
							bundle.putSerializable("questionsList", (Serializable) dataList);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							MessageHelper.showToast(context, "需要通过一星后才能查看答案解析哦");
						}
					} else {
						MessageHelper.showToast(context, "本闯关答案解析功能未开启");
					}
				}
			});
		}
    }
    
}
