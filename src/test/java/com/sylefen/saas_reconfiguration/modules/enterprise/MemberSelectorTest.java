/*
 * Tests two member pickers: MemberSelectorActivity, which lists the colleagues in a circle, and
 * MyFriendActivity, which starts from picks passed in a FriendListBean. Picks collects the
 * UserSelectionEvents posted on the default EventBus, so the first test can read what the selector
 * sends when confirmed. Each test calls enter before launching. The header text "确定(n/limit)"
 * counts the picks against the "limited" extra and becomes "确定(n)" when no limit is given.
 * MyFriendActivity returns its picks in a serializable "choose" extra with RESULT_OK instead of
 * posting an event.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.circle.ForumTest;
import com.sylefen.saas_reconfiguration.modules.circle.activity.MyFriendActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.FriendListBean;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.MemberSelectorActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.elements.UserSelectionEvent;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** C9 picking circle members. */
public class MemberSelectorTest extends ForumTest {

    /**
     * The greenrobot EventBus calls this subscriber through its public onEvent method. Events are
     * kept in the order they arrive, so index 0 is the first post.
     */
    public static final class Picks {
        final List<UserSelectionEvent> events = new ArrayList<UserSelectionEvent>();

        public void onEvent(UserSelectionEvent event) {
            events.add(event);
        }
    }

    @Test
    public void membersAreListedWithoutMeAndThePickedOnesAreSentBack() throws Exception {
        enter();
        Picks picks = new Picks();
        EventBus.getDefault().register(picks);
        // A limit of 1 makes the second tap exceed the limit.
        MemberSelectorActivity activity = launch(MemberSelectorActivity.class, new Intent().putExtra("targetId", "t1").putExtra("limited", 1));
        assertTrue(texts(activity), texts(activity).contains("选择圈子成员") && texts(activity).contains("确定(0/1)"));
        // The first load searches with an empty term, asking for page 1 with 100 rows.
        assertEquals(1, requests("/front/discussSubject/getColleagueListInGroup?page=1&pageSize=100&search=").size());
        ListView list = activity.findViewById(R.id.lvContact);
        String shown = rows(list);
        // The list must show both other colleagues and leave out the signed-in user's own entry.
        assertTrue(shown, shown.contains("李四") && shown.contains("王五") && !shown.contains("张三"));
        tapRow(list, "李四");
        assertTrue(texts(activity), texts(activity).contains("确定(1/1)"));
        tapRow(list, "王五");
        // With the one allowed pick taken, a second tap is refused with a toast saying at most one
        // member can be invited.
        assertEquals("最多只能邀请1个成员", toast());
        EditText search = activity.findViewById(R.id.friend_search);
        // The search runs on the IME search action, and the term is sent URL-encoded as UTF-8.
        // Settling lets that request go out.
        search.setText("王");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(1, requests("/front/discussSubject/getColleagueListInGroup?page=1&pageSize=100&search=" + URLEncoder.encode("王", "UTF-8")).size());
        // Confirming posts one event with the targetId "t1" as its title and the earlier pick,
        // 2002, in both userIds and users. This shows the pick survives the search reload.
        click(activity.findViewById(R.id.mHeaderTvRight));
        assertEquals("t1", picks.events.get(0).title);
        assertEquals(2002L, (long) picks.events.get(0).userIds.get(0));
        assertEquals("李四", picks.events.get(0).users.get(0).getNickName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingPickedIsNotSentAndAPickTappedAgainIsDropped() {
        enter();
        // Without a "limited" extra, the header shows the count alone, with no upper bound.
        MemberSelectorActivity activity = launch(MemberSelectorActivity.class, new Intent().putExtra("targetId", "t1"));
        ListView list = activity.findViewById(R.id.lvContact);
        // Tapping the same row twice picks it and then drops it, leaving the count at 0.
        tapRow(list, "王五");
        tapRow(list, "王五");
        assertTrue(texts(activity), texts(activity).contains("确定(0)"));
        click(activity.findViewById(R.id.mHeaderTvRight));
        // Confirming with nothing picked shows a toast and keeps the screen open.
        assertEquals("先选择成员啊！亲", toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPickedColleagueNoLongerInTheCircleIsDroppedWithItsId() {
        enter();
        FriendListBean picked = new FriendListBean();
        // Passes in two earlier picks: 2009, who is not in circle g3, and 2002, who is.
        picked.setChosenList(new ArrayList<UserInfo3rdVo>(Arrays.asList(
                JsonUtils.fromJson2("{\"userId\":2009,\"nickName\":\"赵六\"}", UserInfo3rdVo.class),
                JsonUtils.fromJson2("{\"userId\":2002,\"nickName\":\"李四\"}", UserInfo3rdVo.class))));
        picked.setChosenUserIdList(new ArrayList<Long>(Arrays.asList(2009L, 2002L)));
        MyFriendActivity activity = launch(MyFriendActivity.class, new Intent().putExtra("groupId", "g3").putExtra("choosed", picked).putExtra("limited", 3));
        assertEquals(1, requests("/front/personalCenter/getOrgUser?groupId=g3").size());
        // The count starts at 1 of 3 because the earlier pick with no matching row, 2009, is
        // dropped.
        assertTrue(texts(activity), texts(activity).contains("确定(1/3)"));
        ListView list = activity.findViewById(R.id.lvContact);
        // Tapping a row that was picked earlier unpicks it, so the count goes back to 0 of 3.
        tapRow(list, "李四");
        assertTrue(texts(activity), texts(activity).contains("确定(0/3)"));
        tapRow(list, "王五");
        click(activity.findViewById(R.id.mHeaderTvRight));
        ShadowActivity shown = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shown.getResultCode());
        FriendListBean back = (FriendListBean) shown.getResultIntent().getSerializableExtra("choose");
        // Only 2003 is returned, which shows that 2009 was removed from the id list as well as
        // from the user list.
        assertEquals(Arrays.asList(2003L), back.getChosenUserIdList());
        assertEquals("王五", back.getChosenList().get(0).getNickName());
    }
}
