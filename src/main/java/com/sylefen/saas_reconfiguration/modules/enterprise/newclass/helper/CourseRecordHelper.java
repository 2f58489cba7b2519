/*
 * Static helpers for course records and progress. uploadRecord submits a finished course period
 * and, when the reply's flag is true, marks the passed CourseVo as read and posts a PageParam on
 * the default EventBus. The preference methods write or read ints in a named private
 * SharedPreferences file. checkPreviousGroupsDone returns false while an earlier-starting group
 * still has an unfinished compulsory item.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.CourseGroupVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.CourseItemVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.PageParam;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.f;

public final class CourseRecordHelper
{
		public static void uploadRecord(String userId, String courseId, String periodId, final CourseVo course)
		{
				ApiClient.submitCourseResult(periodId, userId, courseId, new l()
				{
						@Override
						public void b(String t)
						{
								super.b(t);
								boolean flag = JsonUtils.parseJsonObject(t).optBoolean("flag");
								if (flag == true)
								{
										course.setHasReaded(true);
										System.out.println("上传记录成功");
										// setHasReaded runs before the post, so any PageParam
										// subscriber already sees the course marked as read.
										EventBus.getDefault().post(new PageParam());
								} else
								{
										System.out.println("上传记录失败");
								}
						}
						
						@Override
						public void b(int errorNo, String strMsg)
						{
								super.b(errorNo, strMsg);
								f.a(SaasApplication.instance.getString(R.string.netWork_error));
						}
				});
		}
		
		public static void putIntPref(Context context, String strPrefName, String strKey, int intVal)
		{
				try
				{
						// Mode 0 is Context.MODE_PRIVATE, and commit writes on the calling thread
						// with its result ignored. The key is stored exactly as given, with no _1
						// or _2 suffix added.
						SharedPreferences preference = context.getSharedPreferences(strPrefName, 0);
						SharedPreferences.Editor editor = preference.edit();
						editor.putInt(strKey, intVal);
						editor.commit();
				} catch (Exception e)
				{
						e.printStackTrace();
				}
		}
		
		public static int getIntPrefFirst(Context context, String strPrefName, String strKey)
		{
				int iVal = 0;
				try
				{
						Context appContext = context.getApplicationContext();
						SharedPreferences preference = appContext.getSharedPreferences(strPrefName, 0);
						// Reads strKey + "_1", so a value stored by putIntPref under "k_1" is
						// found with strKey "k"; a missing key or any exception gives 0.
						iVal = preference.getInt(strKey + "_1", 0);
				} catch (Exception e)
				{
				}
				return iVal;
		}
		
		public static int getIntPrefSecond(Context context, String strPrefName, String strKey)
		{
				int iVal = 0;
				try
				{
						Context appContext = context.getApplicationContext();
						SharedPreferences preference = appContext.getSharedPreferences(strPrefName, 0);
						// Same lookup as getIntPrefFirst, but with the "_2" suffix.
						iVal = preference.getInt(strKey + "_2", 0);
				} catch (Exception e)
				{
				}
				return iVal;
		}
		
		// false (with a toast) if a group that starts earlier still has an unfinished compulsory item
		public static boolean checkPreviousGroupsDone(Context context, int cpos, List<CourseGroupVo> groupItems)
		{
				// cpos must be a valid index into groupItems. Only groups that start strictly
				// earlier are checked, so groups with the same start time never block each other.
				long startTimeMillis_0 = ((CourseGroupVo) groupItems.get(cpos)).getStartTime();
				for (int i = 0; i < groupItems.size(); ++i)
				{
						if (groupItems.get(i).getStartTime() < startTimeMillis_0)
						{
								List<CourseItemVo> items = groupItems.get(i).getCourseItems();
								if (items != null && items.size() > 0)
								{
										for (CourseItemVo item : items)
										{
												// An item blocks when isCompulsory is exactly "Y"
												// and state is anything but 2. For example, a
												// compulsory item with state 1 in an earlier group
												// stops the scan there and returns false.
												if (!TextUtils.isEmpty(item.isCompulsory) && item.isCompulsory.equals("Y") && item.state != 2)
												{
														MessageHelper.showToast(context, context.getString(R.string.enterprise_cousreExpandable_incomplete));
														return false;
												}
										}
								}
						}
				}
				return true;
		}
}
