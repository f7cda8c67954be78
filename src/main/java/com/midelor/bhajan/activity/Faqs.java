/*
 * Shows the static FAQ screen by inflating its layout, with no state or behaviour beyond that.
 */
package com.midelor.bhajan.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.midelor.bhajan.R;

public class Faqs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs);
    }
}
