/*
 * Manages the devices of one room, named by the "RoomName" intent extra, in a HomeDataBase table
 * of that name that is created on first use. A grid shows the rows through RoomItemAdapter.
 * Tapping a row of the fourth device type opens a curtain dialog; tapping any other row sends a
 * switch command in the background and flips the stored "open"/"close" status on success. Buttons
 * open dialogs to add, delete or list devices. At start, initData fills switchMap through
 * EavsUtil.getSwitchStatusMap and writes each state back to the table. The database stays open
 * until onDestroy, which cancels both tasks first.
 */
package com.cytetor.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.cytetor.android.R;
import com.cytetor.android.activity.adapter.RoomItemAdapter;
import com.cytetor.android.util.EavsUtil;
import com.cytetor.android.util.HomeDataBase;
import com.talrafen.core.util.DataUtil;

import java.util.HashMap;
import java.util.Map;

public class RoomActivity extends Activity {
	private static final String TAG ="eavs RoomActivity";
	public static boolean D =EavsApplication.D;
	/**
	 * Device type for the add dialog. It is static, so the last spinner choice carries over to
	 * later dialogs and other instances of this activity.
	 */
	private static String sDeviceType = "lamp";
	private GridView gvDevice;
	private ImageButton IBaddDevice,IBdelDevice,IBlistDevice;
	/**
	 * Row ids in the same order as the delete dialog's items, so the clicked index maps to an _id.
	 * It is reallocated each time the delete or list dialog is built.
	 */
	int idDevice[];
	HomeDataBase m_HomeDataBase ;
	/**
	 * Names from R.array.deviceName; the grid click handler treats index 3 as the curtain type.
	 */
	String deviceTypeSel[];
	ProgressBar proStatus;
	/**
	 * Maps each device number to its on state; initData seeds it and reads it back.
	 */
	Map<Integer, Boolean> switchMap = new HashMap<Integer, Boolean>();
	AsyncTask initTask,updateTask;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room);
		deviceTypeSel=getResources().getStringArray(R.array.deviceName);
		proStatus =(ProgressBar)findViewById(R.id.proStatus);
		IBaddDevice = (ImageButton)findViewById(R.id.IBaddDevice);
		IBdelDevice = (ImageButton)findViewById(R.id.IBdelDevice);
		IBlistDevice = (ImageButton)findViewById(R.id.IBlistDevice);
		gvDevice = (GridView)findViewById(R.id.gvDevice);
		// ColorDrawable(0) is fully transparent, so tapped cells are not highlighted.
		gvDevice.setSelector(new ColorDrawable(0));

		String sTempLocalRoom = getIntent().getStringExtra("RoomName");
		m_HomeDataBase = new HomeDataBase(RoomActivity.this);
		m_HomeDataBase.open();
		// createTable takes no table name, so the room table has to be selected first.
		m_HomeDataBase.selectTable(sTempLocalRoom);
		if(!m_HomeDataBase.tabIsExist(sTempLocalRoom)){
			m_HomeDataBase.createTable();
		}
		Cursor cur = m_HomeDataBase.fetchAllData2();
		cur.close();
		IBaddDevice.setOnClickListener(new View.OnClickListener() 
		{			
			public void onClick(View v) 
			{
				CreatDialog(1);
			}
		});
		IBdelDevice.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				CreatDialog(2);
	}
		});
		IBlistDevice.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				CreatDialog(3);

			}
		});
		gvDevice.setOnItemClickListener(new GridView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				GridView gridView = (GridView) parent;
				// The grid's adapter is cursor-backed, so this returns that cursor positioned on
				// the tapped row.
				Cursor cursor = (Cursor) gridView.getItemAtPosition(position);
				if (cursor.getString(cursor.getColumnIndex("type"))
						.equals(deviceTypeSel[3])) {
					CreatDialog(4);
				} else {
					updateSwitchStatus(cursor);
				}

			}
		});
		UpdataAdapter();
		initData();
	}

	/**
	 * Only logs num, type and name of each row when D is on, then closes the cursor.
	 */
	private void showAll()
	{
		Cursor cur = m_HomeDataBase.fetchAllData2();
		if (cur != null) 
		{
			while (cur.moveToNext()) 
			{
				String num = cur.getString(cur.getColumnIndex("num"));
				String type = cur.getString(cur.getColumnIndex("type"));
				String name = cur.getString(cur.getColumnIndex("name"));
				if(D)Log.d(TAG,"num : " + num + "    type : " + type + "    name : " + name);
			}
			cur.close();
		}
	}
	/**
	 * Builds a new adapter over fetchAllData3 on each call, binding "type" to the icon and "name"
	 * to the label. It is called after every insert, delete and status change.
	 */
	public void UpdataAdapter()
	{
		Cursor cur = m_HomeDataBase.fetchAllData3();
		if (cur != null && cur.getCount() >= 0) {
		RoomItemAdapter adapter = new RoomItemAdapter(this,
				R.layout.room_device_item, cur, new String[] { "type", "name" },
				new int[] { R.id.item_icon, R.id.item_name });
		gvDevice.setAdapter(adapter);
		}
	}
	
	/**
	 * id 1 adds, 2 deletes, 3 lists and 4 shows the curtain view; any other id shows an empty
	 * dialog.
	 */
	public void CreatDialog(int id)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) 
		{
			case 1:
				LayoutInflater factory1 = LayoutInflater.from(this);
				final View textEntryView1 = factory1.inflate(R.layout.room_dialog, null);
				builder.setTitle(R.string.input_device);
				builder.setView(textEntryView1);
				Spinner spDeviceType = (Spinner)textEntryView1.findViewById(R.id.spDeviceType);	
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,deviceTypeSel);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spDeviceType.setAdapter(adapter);
				spDeviceType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
					{
						// Stored in the static field that the positive button reads when
						// inserting.
						sDeviceType = deviceTypeSel[position];
					}

					public void onNothingSelected(AdapterView<?> parent) 
					{					
					}
				});
				builder.setPositiveButton(R.string.decided, new DialogInterface.OnClickListener() 
				{
				
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						EditText deviceNum = (EditText)textEntryView1.findViewById(R.id.etDeviceNum);
						EditText deviceName = (EditText)textEntryView1.findViewById(R.id.etDeviceName);
						// -1 marks a device number that could not be parsed
						int tempNum= -1;
						try{
							tempNum = Integer.parseInt(deviceNum.getText().toString());
						}catch(Exception e)
						{

						}
						// Example: "0" is stored as device 1, "7" as 7, and "abc" or empty text
						// leaves -1, so nothing is inserted.
						if(tempNum == 0)
							tempNum = 1;
						if(tempNum !=-1)
							m_HomeDataBase.insertData(tempNum,sDeviceType,deviceName.getText().toString());
						// Logs the rows, then rebuilds the grid so the new device appears.
						showAll();
						UpdataAdapter();
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
				{
				
					public void onClick(DialogInterface dialog, int whichButton) 
					{	
					}
				});
				break;
			case 2:

                // Fills names and _ids in parallel arrays, so position which in the click handler
                // picks the matching row id.
                Cursor cur = m_HomeDataBase.fetchAllData2();
                int i=0;
                int nCount = cur.getCount();
                String[] mItems = new String[nCount];
                idDevice = new int[nCount]; 
                if (cur != null) {
                    while (cur.moveToNext()) {
                        int _id = cur.getInt(cur
                                .getColumnIndex("_id"));
                        String name = cur.getString(cur.getColumnIndex("name"));
                        mItems[i] = name;
                        idDevice[i] = _id;
                        i++;
                    }
                    cur.close();
                }
                builder.setTitle(R.string.delete_device);
    			builder.setItems(mItems , new DialogInterface.OnClickListener(){

    				public void onClick(DialogInterface dialog, 
    						int which){
    						// When deleteData returns false, a toast is shown; the grid is rebuilt
    						// either way.
    						boolean result = m_HomeDataBase.deleteData(idDevice[which]);
    						if (!result){
    							Toast.makeText(getApplicationContext(), "del failed", Toast.LENGTH_SHORT).show();                                    								
    						} 	
     					UpdataAdapter();
    				}});
    			
				break;
			case 3:

                Cursor cur1 = m_HomeDataBase.fetchAllData2();
                int i1=0;
                int nCount1 = cur1.getCount();
                String[] mItems1 = new String[nCount1];
                idDevice = new int[nCount1]; 
                if (cur1 != null) {
                    while (cur1.moveToNext()) {
                        int num = cur1.getInt(cur1
                                .getColumnIndex("num"));
                        // Each item reads as the name plus its number, e.g. "Lamp    -- >    3";
                        // clicking an item runs an empty handler.
                        String name = cur1.getString(cur1.getColumnIndex("name")) + "    -- >    " + String.valueOf(num);
                        mItems1[i1] = name;
                        i1++;
                    }
                    cur1.close();
                }
                builder.setTitle(R.string.list_device);
    			builder.setItems(mItems1 , new DialogInterface.OnClickListener(){
    				public void onClick(DialogInterface dialog, int which){

    				}
    				});
				break;
			case 4:
				LayoutInflater factory3 = LayoutInflater.from(this);
				// Only the room_curtain view is set; this case adds no buttons to the builder.
				final View textEntryView3 = factory3.inflate(R.layout.room_curtain, null);

				builder.setView(textEntryView3);
				break;
			default:
				break;
		}
		AlertDialog dialog1 = builder.create();
		dialog1.show();
	}
	private void showDialog(String message){
		new AlertDialog.Builder(this).setMessage(message).show();
	}
	
	private void updateSwitchStatus(final Cursor cursor) {
	        // The tapped row is read now, on the UI thread, before the grid moves the shared cursor.
	        final int _id = cursor.getInt(cursor.getColumnIndex("_id"));
	        // The switch index sent is num - 1, so device 1 is switch 0.
	        final int num = cursor.getInt(cursor.getColumnIndex("num"));
	        final String type = cursor.getString(cursor.getColumnIndex("type"));
	        final String name = cursor.getString(cursor.getColumnIndex("name"));
	        final String status = cursor.getString(cursor.getColumnIndex("status"));
	        updateTask = new AsyncTask<Object, Object, Object>() {
	
			@Override
	            protected void onPreExecute() {
	                proStatus.setVisibility(View.VISIBLE);
	                super.onPreExecute();
	            }
	
	        @Override
	            protected Object doInBackground(Object... params) {
	            // Stays false if the call throws, which leads to the failure toast.
	            boolean t = false;
	            try {
	                // A stored "close" sends false and any other status sends true.
	                if (status.equals("close")) {
	                    t = EavsUtil.setSwitchStatus(
	                            RoomActivity.this, num - 1, false);
	                } else {
	                    t = EavsUtil.setSwitchStatus(
	                            RoomActivity.this, num - 1, true);
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            return t;
	        }
	            
			@Override
	            protected void onPostExecute(Object result) {
	                proStatus.setVisibility(View.INVISIBLE);
	            boolean t= DataUtil.getBoolean(result, false);
	            String toastStr;
	            // On success the stored status flips: "open" becomes "close", and any other value
	            // becomes "open".
	            if (t) {
	                if (status.equals("open")) {
	                    m_HomeDataBase.updateData(_id, num, type, name,
	                            "close");
	                } else {
	                    m_HomeDataBase.updateData(_id, num, type, name,
	                            "open");
	                }
	                UpdataAdapter();
	                toastStr = getString(R.string.update_success);
	            } else {
	                toastStr = getString(R.string.update_failed);
	            }
	            Toast.makeText(RoomActivity.this, toastStr, 100).show();
	
	            super.onPostExecute(result);
	        }        
	    }.execute();
	}
	
	private void initData() {
		
		// Every device number is seeded as off; rows that share a number collapse into one map
		// key.
		Cursor cur = m_HomeDataBase.fetchAllData2();
		if (cur != null) {
			while (cur.moveToNext()) 
			{
				int num = cur.getInt(cur.getColumnIndex("num"));
				if (D) 
					Log.d(TAG, "initData() : " + num);
				switchMap.put(num, false);
			}
			cur.close();
		}	
		initTask = new AsyncTask<Object, Object, Object>() {
				
		protected void onPreExecute() {
			proStatus.setVisibility(View.VISIBLE);	
		    super.onPreExecute();
		    }
				
			protected Object doInBackground(Object... params) {
				// Runs off the UI thread with the shared map; onPostExecute reads it only after
				// this returns.
				EavsUtil.getSwitchStatusMap(RoomActivity.this, switchMap);				
				return null;
			}
				
			protected void onPostExecute(Object result) {
				proStatus.setVisibility(View.INVISIBLE);
				// For each number, the matching row is rewritten as "open" if the map holds true
				// and "close" otherwise, then the grid is rebuilt.
				for (int index : switchMap.keySet()) {
					if (D) 
						Log.d(TAG, "initData() index : " + index);
					Cursor cur = m_HomeDataBase.fetchDataByNum(index);						
					int _id = cur.getInt(cur	.getColumnIndex("_id"));
					int num = cur.getInt(cur.getColumnIndex("num"));
					String type = cur.getString(cur.getColumnIndex("type"));
					String name = cur.getString(cur.getColumnIndex("name"));
					if (switchMap.get(index)) {
						m_HomeDataBase.updateData(_id, num, type, name, "open");
					} else {
						m_HomeDataBase.updateData(_id, num, type, name, "close");
					}
				}

				UpdataAdapter();
			
			}
		}.execute();
	}

	/**
	 * The tasks are cancelled before the database closes, so their onPostExecute, which writes to
	 * the database, does not run afterwards.
	 */
	protected void onDestroy()
	{
		if(updateTask != null){
			updateTask.cancel(true);
		}
		if(initTask != null){
			initTask.cancel(true);
		}
		m_HomeDataBase.close();
		super.onDestroy();
	}

	/**
	 * Only the first back press finishes the activity, and held-key repeats are ignored; false is
	 * returned for every key without calling the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode ==KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0)
		{
			finish();
	    
		} 
		return false;
	}
}
