package com.ralrotia.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

public class ViewMaker {

	/** 选择生日，写入输入框（yyyy-MM-dd） */
	public static void showDateSetDialog(Activity activity, final EditText editText) {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				editText.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR) - 18, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** 保存修改后的生日 */
	public static void inputBrithday(Context context, String birthday) {
		context.getSharedPreferences("sq_prefs", Context.MODE_PRIVATE).edit().putString("user_birthday", birthday).commit();
	}
}
