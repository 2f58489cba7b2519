/*
 * Hosts two tabs for one class, a question list and a vote list, with a header button that opens a
 * dialog for posting either kind. The class id from the "classId" extra reaches both fragments
 * through a shared argument bundle. It also goes to whichever posting screen the dialog's choice
 * starts.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.project.dialog.PostQuestionDialog;
import com.sylefen.saas_reconfiguration.modules.project.fragment.ClassQuestionListFragment;
import com.sylefen.saas_reconfiguration.modules.project.fragment.ClassVoteListFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ClassInteractiveActivity extends BaseActivity {
	@BindView(id = R.id.mHeader)
	private V4_HeaderView header;
	@BindView(id = R.id.mV4_TabSelectorView_Second)
	private V4_TabSelectorView_Second tabSelector;
	@BindView(id = R.id.mViewPager)
	private ViewPager viewPager;

	long classId;

	public static void start(Context context, long classId) {
		Intent intent = new Intent(context, ClassInteractiveActivity.class);
		intent.putExtra("classId", classId);

		context.startActivity(intent);
	}

	@Override
	public final void bindLayout() {
		setContentView(R.layout.class_interactive_activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This defaults to 0 when the extra is missing; the same value reaches both fragments and
		// both posting screens.
		classId = getIntent().getLongExtra("classId", 0);

		header.setTitleWithRightText("互动", "发起", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public final void onLeftClick() {
				finish();
			}

			@Override
			public final void onRightClick() {
				super.onRightClick();
				// The dialog's two callbacks map to the two posting screens, and each starts its
				// screen for the current classId.
				new PostQuestionDialog(context, new PostQuestionDialog.PostQuestionListener() {
					@Override
					public final void onPostTopic() {
						ClassPostQuestionActivity.start(context, classId);
					}

					@Override
					public final void onPostVote() {
						ClassPostVoteActivity.start(context, classId);
					}
				}).show();
			}
		});

		List fragmentList = new ArrayList<>();

		ClassQuestionListFragment topicListFragment = new ClassQuestionListFragment();
		ClassVoteListFragment voteListFragment = new ClassVoteListFragment();
		// One bundle serves as the arguments of both fragments, so both receive the same classId
		// key.
		Bundle bundle = new Bundle();
		bundle.putLong("classId", classId);

		topicListFragment.setArguments(bundle);
		voteListFragment.setArguments(bundle);

		fragmentList.add(topicListFragment);
		fragmentList.add(voteListFragment);

		viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragmentList));
		// A limit equal to the page count, 2, keeps both fragments alive when switching tabs
		// instead of rebuilding them.
		viewPager.setOffscreenPageLimit(fragmentList.size());
		// Tab titles match pages by position, so their order must follow fragmentList: questions
		// first, then votes.
		tabSelector.setTabs(new String[] { "问答", "投票" }, viewPager, null);
	}
}
