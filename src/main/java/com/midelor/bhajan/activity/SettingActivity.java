/*
 * Lists the widget's songs from a string array as a single-choice list and marks the one already
 * saved. On a tap it saves that row's raw array entry and sets the widget text to the readable
 * name at once.
 */
package com.midelor.bhajan.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.midelor.bhajan.R;
import com.midelor.bhajan.widgets.BhajanWidget;

import java.util.Arrays;

/**
 * Picks the bhajan that the widget plays: saved under the key "" in "LoginPreference", which
 * MainActivity reads on launches from the widget, and shown on the widget.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        final SharedPreferences myPref1 = getSharedPreferences("LoginPreference", MODE_PRIVATE);
        final String[] songs = getResources().getStringArray(R.array.widget_songs);
        String[] names = new String[songs.length];
        for (int i = 0; i < songs.length; i++) {
            // Only the shown names lose their underscores, e.g. "anand_no_garbo" shows as "anand
            // no garbo"; the raw entries in songs stay as they are for saving and matching.
            names[i] = songs[i].replace("_", " ");
        }
        ListView lv_bhajans = findViewById(R.id.lv_bhajans);
        lv_bhajans.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // The saved value is a raw entry, so it is looked up in songs, not in the shown names, to
        // find its row.
        lv_bhajans.setItemChecked(Arrays.asList(songs).indexOf(myPref1.getString("", "")), true);
        lv_bhajans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved with apply, so the widget is set from names[position] rather than from a
                // read back of the preference.
                myPref1.edit().putString("", songs[position]).apply();
                BhajanWidget.show(SettingActivity.this, names[position]);
            }
        });
    }
}
