/*
 * Renders one vote or survey result page from the JSON string passed in the "result" argument.
 * loadData parses it into ExamQuestionVoteResultVo entries and inflates one vote_content row per
 * entry into listLayout. Each row gets the question text, description, result text for question
 * types 4 and 5, media chosen by quesType, the options list and a tap-to-view image. Audio rows
 * get an AudioPlayer stored in audioPlayers at the entry's index. playingIndex records the row
 * last started, so starting another row pauses that one first, and onDestroy releases players that
 * are still playing.
 */
package com.sylefen.saas_reconfiguration.modules.examination.vote;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.view.SimpleImageViewerActivity;
import com.sylefen.saas_reconfiguration.modules.examination.AudioPlayer;
import com.sylefen.saas_reconfiguration.modules.examination.SeekBarListener;
import com.sylefen.saas_reconfiguration.modules.examination.adapter.QuestionAdapter;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVoteResultVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVoteVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.QuestionVo;

import java.util.ArrayList;
import java.util.List;

public final class VoteResultFragment extends BaseRequestFragment {
    /**
     * Filled only in loadData, from resultJson.
     */
    private List<ExamQuestionVoteResultVo> voteResults;
    /**
     * 列表tag
     */
    private LinearLayout listLayout;
    /**
     * 结果解析页面传值
     */
    private String resultJson;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pass;
    }

    @Override
    protected void initViews() {
        // The fragment has to be created with an arguments bundle; VoteAnalysisActivity provides
        // one holding "result".
        resultJson = getArguments().getString("result");
        listLayout = (LinearLayout) findView(R.id.layout_list);
    }

    @Override
    protected void loadData() {

        // A null or empty string adds no rows at all.
        if (!TextUtils.isEmpty(resultJson)) {
            voteResults = JsonUtils.fromJsonArray(resultJson, ExamQuestionVoteResultVo[].class);
            if (!AppUtils.isCollectionEmpty(voteResults)) {
                // The same count also sizes audioPlayers, so a row index is always a valid slot.
                final int length = voteResults.size();
                for (int i = 0; i < length; i++) {
                    // Each entry gets its own view inflated with no parent; it is attached later
                    // by listLayout.addView.
                    View view = LayoutInflater.from(context).inflate(R.layout.vote_content, null);
                    TextView questionTitle = (TextView) view.findViewById(R.id.vote_content_title);
                    final ImageView contentImage = (ImageView) view.findViewById(R.id.vote_content_image);
                    TextView description = (TextView) view.findViewById(R.id.vote_content_description);
                    final ListView voteListView = (ListView) view.findViewById(R.id.vote_content_listview);
                    TextView subject = (TextView) view.findViewById(R.id.subject_item);

                    final LinearLayout audioLayout = (LinearLayout) view.findViewById(R.id.voice_course_ll);
                    final ImageView audioPlayButton = (ImageView) view.findViewById(R.id.voice_course_play);
                    TextView playedTime = (TextView) view.findViewById(R.id.course_has_play_tv);
                    TextView totalTime = (TextView) view.findViewById(R.id.course_all_play_tv);
                    final SeekBar audioProgress = (SeekBar) view.findViewById(R.id.voice_seekbar);

                    ExamQuestionVoteResultVo resultVo = voteResults.get(i);
                    // A null entry, or one without an ExamQuestionVo, still adds its blank
                    // inflated row at the end of the loop.
                    if (resultVo != null) {
                        if (resultVo.getExamQuestionVo() != null) {
                            final ExamQuestionVoteVo examQuestionVo = resultVo.getExamQuestionVo();
                            String topic = examQuestionVo.getContent();
                            if (!TextUtils.isEmpty(topic)) {
                                questionTitle.setText(topic);
                            } else {
                                questionTitle.setText("");
                            }
                            description.setText(examQuestionVo.getDescription());
                            /*题型为4或5时设置结果文本*/
                            if ("4".equals(examQuestionVo.getQuestionTypeId()) || "5".equals(examQuestionVo.getQuestionTypeId())) {
                                subject.setText(examQuestionVo.getResult());
                            }
                            /*是否有多媒体文件*/
                            String quesType = examQuestionVo.getQuesType();
                            // "1" and "4" hide both media views, "2" and "3" show the image, and
                            // "5" shows the audio bar; an empty or other value keeps the layout
                            // defaults.
                            if (!TextUtils.isEmpty(quesType)) {
                                if (quesType.equals("1")) {//普通文字
                                    contentImage.setVisibility(View.GONE);
                                    audioLayout.setVisibility(View.GONE);
                                } else if (quesType.equals("2")) {//图文
                                    // Shows pic_load_ing while loading and head_person as the
                                    // fallback image.
                                    ImageLoader.loadImageWithPlaceholder(contentImage, examQuestionVo.getUrl(), R.drawable.pic_load_ing, R.drawable.head_person);
                                    contentImage.setVisibility(View.VISIBLE);
                                    audioLayout.setVisibility(View.GONE);
                                } else if (quesType.equals("3")) {
                                    ImageLoader.loadImageWithPlaceholder(contentImage, examQuestionVo.getUrl(), R.drawable.pic_load_ing, R.drawable.head_person);
                                    contentImage.setVisibility(View.VISIBLE);
                                    audioLayout.setVisibility(View.GONE);
                                } else if (quesType.equals("4")) {
                                    contentImage.setVisibility(View.GONE);
                                    audioLayout.setVisibility(View.GONE);
                                } else if (quesType.equals("5")) {//音频
                                    contentImage.setVisibility(View.GONE);
                                    audioLayout.setVisibility(View.VISIBLE);
                                    // Allocated only when the first audio row appears; rows
                                    // without audio leave null slots, which onDestroy skips.
                                    if (audioPlayers == null)
                                        audioPlayers = new AudioPlayer[length];
                                    final AudioPlayer player = new AudioPlayer(audioProgress, totalTime, playedTime, audioPlayButton);
                                    audioPlayers[i] = player;
                                    audioProgress.setOnSeekBarChangeListener(new SeekBarListener(player));
                                    // The audio time in seconds is split into minutes and seconds
                                    // with no zero padding; for 125 this gives 125/60 = 2 and
                                    // 125%60 = 5, shown as "/2:5".
                                    totalTime.setText("/" + (examQuestionVo.getAudioTime().intValue() / 60) + ":" + examQuestionVo.getAudioTime().intValue() % 60);
                                    // A final copy of the loop index, captured by the click
                                    // listener to compare with playingIndex.
                                    final int index = i;
                                    audioPlayButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // When another row started earlier, its player is
                                            // paused before this one toggles.
                                            if (playingIndex >= 0 && playingIndex != index) {
                                                audioPlayers[playingIndex].pause();
                                            }
                                            // A tap on a playing player pauses it; otherwise the
                                            // player is started or resumed.
                                            if (player.isPlaying()) {
                                                audioPlayButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
                                                player.pause();
                                            } else {
                                                audioPlayButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
                                                // An idle player has not loaded yet, so its first
                                                // tap loads the question URL and later taps call
                                                // play.
                                                if (player.idle) {
                                                    player.load(examQuestionVo.getUrl());
                                                } else {
                                                    player.play();
                                                }
                                                // Updated only when playback starts, so a pause
                                                // keeps the same index.
                                                playingIndex = index;
                                            }
                                        }
                                    });
                                }
                            }
                            //下面是设置投票结果题选项
                            ArrayList<QuestionVo> questionVos = examQuestionVo.getExamQuestionOptionVos();
                            // The options adapter is set only when the list is non-null and
                            // non-empty.
                            if (questionVos != null && questionVos.size() > 0) {
                                QuestionAdapter questionAdapter = new QuestionAdapter(getActivity(), questionVos);
                                voteListView.setAdapter(questionAdapter);
                            }
                            //详情图片
                            contentImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), SimpleImageViewerActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.putExtra("imageurl", examQuestionVo.getUrl());
                                    startActivity(intent);
                                }
                            });

                        }
                    }
                    // Runs for every entry, including null ones, so the row count always matches
                    // the parsed list size.
                    listLayout.addView(view);
                }
            }

        }
    }


    // 详情音频播放
    public AudioPlayer[] audioPlayers;
    /**
     * -1 means no row has started playing yet.
     */
    public int playingIndex = -1;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only players that report isPlaying are released; paused, idle and null slots are passed
        // over.
        if (audioPlayers != null) {
            for (AudioPlayer player : audioPlayers) {
                if (player != null && player.isPlaying()) {
                    player.release();
                }
            }
        }
    }
}
