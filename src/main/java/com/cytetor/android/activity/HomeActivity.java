/*
 * Manages a list of rooms stored in a HomeDataBase table and shows them in a grid. onStart opens
 * the database and selects the "home" table, creating it if absent, then fills the grid through
 * UpdataAdapter; onDestroy closes it. The add and delete buttons open dialogs built by
 * CreatDialog, and tapping a room starts RoomActivity with a name made of the room text and its
 * row id. Deleting a room also drops any table named by that same name-plus-id string.
 */
package com.cytetor.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.cytetor.android.R;
import com.cytetor.android.activity.adapter.HomeAdapter;
import com.cytetor.android.util.HomeDataBase;

public class HomeActivity extends Activity {
	private GridView GVroom;
	private ImageButton IBaddRoom;
	private ImageButton IBdelRoom;
	
	private static final String TAG = "eavs HomeActivity";
	public static boolean D = EavsApplication.D;
	
	/**
	 * One Intent is reused for every tap; each tap overwrites its RoomName extra and target class
	 * before starting.
	 */
	Intent intent = new Intent();
	private int nCount = 0;
	private int mCount = 0;
	
	HomeDataBase m_HomeDataBase;
	/**
	 * Holds the highest room _id found when the add dialog opens, then one is added to it.
	 */
	int num = 0;
	
	/**
	 * Both arrays are filled in cursor order in the delete dialog, so the index of the chosen item
	 * points to the same row in each.
	 */
	String [] mItems;            // 存放数据库中的房间名
	int [] idRoom;               // 存放数据库中的房间ID
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		IBaddRoom = (ImageButton) findViewById(R.id.IBaddRoom);
		IBdelRoom = (ImageButton) findViewById(R.id.IBdelRoom);
		GVroom = (GridView) findViewById(R.id.GVroom);
		GVroom.setSelector(new ColorDrawable(Color.TRANSPARENT));

		IBaddRoom.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				CreatDialog(1);
			}
		});
		
		IBdelRoom.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				CreatDialog(2);				
			}
		});

		GVroom.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				 GridView gridview = (GridView) parent;
				 Cursor cursor = (Cursor) gridview.getItemAtPosition(position);
				 // The RoomName extra is the room text, an underscore and the row id: room
				 // "Kitchen" with _id 3 gives "Kitchen_3".
				 String suffix = "_"+String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
				 
				 intent.putExtra("RoomName", cursor.getString(cursor.getColumnIndex("room"))+suffix);
				 intent.setClass(HomeActivity.this, RoomActivity.class);
				 HomeActivity.this.startActivity(intent);
				
			}
		});
	}

	/**
	 * id 1 builds the add-room dialog and id 2 the delete list; both fill the shared builder,
	 * which is shown after the switch.
	 */
	public void CreatDialog(int id)
	{
		Builder builder = new Builder(this);
		switch (id) 
		{
		case 1:
				{
					LayoutInflater factory = LayoutInflater.from(this);
					final View textEntryView = factory.inflate(R.layout.home_dialog, null);
					
					builder.setTitle(R.string.input_room);
					builder.setView(textEntryView);	
					
					// Scans every row to raise num to the highest _id, then adds one.
					Cursor mCursor = m_HomeDataBase.fetchAllRooms();
					int nCount = mCursor.getCount();
					
					if (mCursor != null)
					{
						while(mCursor.moveToNext())
						{
							int _id = mCursor.getInt(mCursor.getColumnIndex("_id"));
							if(num < _id)
								num = _id;
						}
						mCursor.close();
					}
					num ++;
					builder.setPositiveButton(R.string.decided,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

									EditText ETroomName = (EditText) textEntryView.findViewById(R.id.ETroomName);
									
									// An empty name is not inserted, but the grid is refreshed
									// either way.
									if(ETroomName == null || ETroomName.getText().toString().equals(""))
									{}
									else
									{
										/*
										 *  更新房间表
										 */
										m_HomeDataBase.insertData(ETroomName.getText().toString());
									}
								
									UpdataAdapter();
								}
							});
					
					builder.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							});
				}
			break;
		case 2:
			{					 
				 Cursor mCursor = m_HomeDataBase.fetchAllRooms();
				 int nCount =mCursor.getCount();
				 // Arrays are sized from the cursor count, giving each row one slot.
				 mItems = new String[nCount];
				 idRoom= new int[nCount];
				 
				 int i = 0;
				 if (mCursor != null)
				 {
					 while(mCursor.moveToNext())
					 {
						 int _id = mCursor.getInt(mCursor.getColumnIndex("_id"));
						 String RoomName = mCursor.getString(mCursor.getColumnIndex("room"));
						 mItems[i] = RoomName;
						 idRoom[i] = _id;
						 i++;
					 }
					 mCursor.close();
				 }
					  
				 builder.setTitle(R.string.del_room); 		
				 builder.setItems(mItems, new DialogInterface.OnClickListener() 
				 	{
						 public void onClick(DialogInterface dialog, int which) 
						 {
							 // which is the position in the list, mapped back to the row id
							 // through idRoom.
							 boolean result = m_HomeDataBase.deleteData(idRoom[which]);
							 if (result == false) 
							 {
								 Toast.makeText(getApplicationContext(), "del failed", Toast.LENGTH_SHORT).show();
							 }
							 else 
							 {
								 // On success the room's own table, named like "Kitchen_3", is
								 // dropped if it exists.
								 String suffix = "_"+String.valueOf(idRoom[which]);
								 if(m_HomeDataBase.tabIsExist(mItems[which]+suffix))
								 {	 
									 m_HomeDataBase.deleteTable(mItems[which]+suffix); 
								 }
							 }
							 
							 UpdataAdapter();
						 }
		
					});	
				 
			}
			break;
		default:
			break;
		}
		
		builder.create().show();
	}

	public void onStart() {
		super.onStart();
		
		// A HomeDataBase is opened each time the screen starts, so m_HomeDataBase is ready before
		// any dialog or grid tap uses it.
		m_HomeDataBase = new HomeDataBase(this);
		m_HomeDataBase.open();
		String user = "home";
		m_HomeDataBase.selectRoomTable(user);
		
		//当家庭数据库不存在时，创建
		if(m_HomeDataBase.tabIsExist(user) == false)
		{
			m_HomeDataBase.createTable();
		}
		
		//查询家庭数据库中的房间数据个数
		 Cursor mCursor = m_HomeDataBase.fetchAllData2();
		 nCount = mCursor.getCount();
		 if(D)Log.d(TAG, "nCount : " + nCount);
		 mCursor.close();
		 
		 UpdataAdapter();
	}
	
	public void UpdataAdapter()
	{
		//更新游标
		Cursor mCursor = m_HomeDataBase.fetchAllRooms();
		mCount = mCursor.getCount();
		if(D)Log.d(TAG, "UpdataAdapter() mCount : " + mCount);
		
		if (mCursor != null && mCursor.getCount() >= 0)
		{
			HomeAdapter adapter = new HomeAdapter(HomeActivity.this, R.layout.home_item,
					mCursor, new String[] { "room" },new int[]{R.id.item_name});

			GVroom.setAdapter(adapter);
		}
	}
	
	protected void onDestroy() {
		m_HomeDataBase.close();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Only the first press of Back finishes the activity; false is returned for every key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}
}
