/*
 * Lists users in a ListView, showing a progress row while the user list is built in the
 * background. The onTaskPreExecute, doTaskInBackground and onTaskPostExecute hooks replace the
 * progress adapter with a ListAdapter whose rows offer update and delete buttons. Each button
 * opens another activity, carrying the row's User as a serializable extra under "user".
 */
package com.cytetor.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cytetor.android.R;
import com.cytetor.android.activity.adapter.ListAdapter;
import com.cytetor.android.activity.enetity.User;
import com.talrafen.android.activity.AsyncTaskActivity;
import com.talrafen.android.adapter.ProgressAdapter;
import com.talrafen.android.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class UserListActivity extends AsyncTaskActivity<Integer, List> {

	private ListView lst;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_list);

		lst = (ListView) findViewById(R.id.lst);

		// doTaskInBackground ignores its params, so the 0 does not change the list that is built.
		executeTask(0);
	}

	@Override
	protected void onTaskPreExecute() {
		// The progress adapter fills the list until onTaskPostExecute swaps in the real adapter.
		lst.setAdapter(new ProgressAdapter(this, R.layout.progress_bar));
	}

	@Override
	protected List doTaskInBackground(Integer... params) {
		// Builds three users with ids 0, 1 and 2 that share the same name, phone and address.
		List list = new ArrayList();
		User user = new User();
		user.setId(0);
		user.setName("test");
		user.setPhone("123456789");
		user.setAddress("地球村中国街上海路");
		list.add(user);

		user = new User();
		user.setId(1);
		user.setName("test");
		user.setPhone("123456789");
		user.setAddress("地球村中国街上海路");
		list.add(user);

		user = new User();
		user.setId(2);
		user.setName("test");
		user.setPhone("123456789");
		user.setAddress("地球村中国街上海路");
		list.add(user);

		return list;
	}

	@Override
	protected void onTaskPostExecute(List result) {
		// The cast holds because doTaskInBackground returns an ArrayList.
		ArrayList result_t = (ArrayList) result;

		ListAdapter la = new ListAdapter(this, result_t,
				new ListAdapter.OnGetView() {
					@Override
					public View getView(View parent, List list, int position) {
						// The incoming parent is replaced, so every row is inflated fresh rather
						// than reused.
						parent = LayoutInflater.from(UserListActivity.this)
								.inflate(R.layout.user_list_item, null);

						Holder holder = new Holder();
						holder.name = (TextView) parent.findViewById(R.id.name);
						holder.phone = (TextView) parent
								.findViewById(R.id.phone);
						holder.address = (TextView) parent
								.findViewById(R.id.address);
						holder.update = (ImageButton) parent
								.findViewById(R.id.update);
						holder.delete = (ImageButton) parent
								.findViewById(R.id.delete);

						User user = (User) list.get(position);
						if (user != null) {
							holder.name.setText(user.getName());
							holder.phone.setText(user.getPhone());
							holder.address.setText(user.getAddress());

							// Both buttons carry the User as their tag; the click handlers read it
							// back, and for a null user the tag stays unset.
							holder.update.setTag(user);
							holder.delete.setTag(user);
						}

						holder.update.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle extra = new Bundle();
								extra.putSerializable("user", (User) v.getTag());

								// Update opens UserOperateActivity with the row's user.
								ActivityUtil.startActivity(UserListActivity.this, UserOperateActivity.class, extra);
							}
						});

						holder.delete.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle extra = new Bundle();
								extra.putSerializable("user", (User) v.getTag());

								// Delete opens PermissionOperateActivity, not a direct removal.
								ActivityUtil.startActivity(UserListActivity.this, PermissionOperateActivity.class, extra);
							}
						});

						return parent;
					}
				});

		lst.setAdapter(la);
	}

	/**
	 * Groups a row's views while getView fills them; it is not stored on the row.
	 */
	class Holder {
		TextView name;
		TextView phone;
		TextView address;
		ImageButton update;
		ImageButton delete;
	}
}
