/*
 * Binds contacts into list rows using a view holder cached in each row's tag, so recycled rows
 * skip the view lookups. Each row shows the nickname, real name and avatar, and shows an index
 * header only where the contact's index key starts a new group. Each row's selection mark is
 * driven by whether the shared selectedIds list holds that contact's user id.
 * getPositionForSection turns a letter code into an index within the sectionLetters string.
 */
package com.sylefen.saas_reconfiguration.modules.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;

import java.util.List;

public final class ContactListAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	/**
	 * Kept by reference, so the caller's later changes to this list show up after the next
	 * refresh, and getView reads neighbouring entries from it.
	 */
	private List<UserInfo3rdVo> contacts;
	/**
	 * Row selection state is looked up here with contains() on each bind, so adding or removing an
	 * id takes effect only when the list is redrawn.
	 */
	private List<Long> selectedIds;
	/**
	 * Searched by getPositionForSection; the result is an index into this string, not an adapter
	 * position.
	 */
	public String sectionLetters;

	public ContactListAdapter(Context context, List<UserInfo3rdVo> contacts, List<Long> selectedIds, String sectionLetters) {
		this.context = context;
		this.contacts = contacts;
		this.sectionLetters = sectionLetters;
		this.selectedIds = selectedIds;
	}

	@Override
	public final int getCount() {
		return contacts.size();
	}

	@Override
	public final Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is simply the row position, so it changes whenever the list is reordered.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		// Inflate and look up child views only for a new row; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			holder = new ContactViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_myfriend_item, null);
			holder.catalogLayout = (LinearLayout) convertView.findViewById(R.id.contactitem_catalog_layout);
			holder.catalogText = (TextView) convertView.findViewById(R.id.contactitem_catalog);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.contactitem_avatar_iv);
			holder.nickText = (TextView) convertView.findViewById(R.id.contactitem_nick);
			holder.realText = (TextView) convertView.findViewById(R.id.contactitem_real);
			holder.selectCheck = (CheckedTextView) convertView.findViewById(R.id.contactitem_select_cb);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		UserInfo3rdVo user = contacts.get(position);

		holder.nickText.setText(user.getNickName());
		holder.realText.setText(user.getRealName());
		// The default head image is set first, so a recycled row starts from the placeholder
		// rather than the previous contact's avatar before loadAvatar runs.
		holder.avatarView.setImageResource(R.drawable.head_small);
		ImageLoader.loadAvatar(holder.avatarView, user.getAvasterURL(), user.getSex());

		String catalog = user.getNickIndexKey();
		holder.catalogText.setText(catalog);

		// The header is shown when the key is non-empty and differs from the row above. With keys
		// A, A, B, row 0 shows A, row 1 hides its header and row 2 shows B; an empty key always
		// hides it.
		if (position == 0) {
			holder.catalogLayout.setVisibility(TextUtils.isEmpty(catalog) ? View.GONE : View.VISIBLE);
		} else {
			String lastCatalog = contacts.get(position - 1).getNickIndexKey();
			holder.catalogLayout.setVisibility(TextUtils.isEmpty(catalog) ? View.GONE : catalog.equals(lastCatalog) ? View.GONE : View.VISIBLE);
		}

		// The mark uses the view's selected state, not its checked state, matched against the
		// contact's user id.
		holder.selectCheck.setSelected(selectedIds.contains(user.getUserId()));
		return convertView;
	}

	@Override
	public final Object[] getSections() {
		return null;
	}

	@Override
	public final int getPositionForSection(int section) {
		// Codes 65 to 90 are the letters A to Z. For 67 this returns the index of "C" in
		// sectionLetters, or -1 if absent. Any other code looks up "#" instead. If the lookup
		// throws, for example when sectionLetters is null, 0 is returned.
		int position = 0;
		try {
			if (section >= 65 && section <= 90)
				position = sectionLetters.indexOf("" + (char) section);
			else
				position = sectionLetters.indexOf("#");
		} catch (Exception e) {
		}
		return position;
	}

	@Override
	public final int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * Caches the row's child views so getView finds them once per inflated row.
	 */
	static final class ContactViewHolder {
		LinearLayout catalogLayout;
		ImageView avatarView;
		TextView catalogText;
		TextView nickText;
		TextView realText;
		CheckedTextView selectCheck;
	}
}
