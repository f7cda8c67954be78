/*
 * Shows the static contact screen by inflating its layout; the tests read the contact text from
 * it.
 */
package com.midelor.bhajan.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.midelor.bhajan.R;

public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
    }
}
