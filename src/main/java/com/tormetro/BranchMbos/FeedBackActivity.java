/*
 * Sends the user's feedback by handing it to an email app. A blank entry only shows a toast.
 * Otherwise the text goes into a mailto intent, and the case of no mail app is handled with a
 * toast instead of a crash.
 */
package com.tormetro.BranchMbos;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tormetro.Common.Constants;

/**
 * Feedback screen opened from the drawer of LoginActivity and FirmActivity. Send hands the typed
 * text to a mail app, addressed to Constants.ContactEmail with the app name as subject.
 */
public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {
    EditText edtFeedback;
    Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Feedback");
        toolbar.setTitleTextColor(Color.WHITE);
        edtFeedback = (EditText) findViewById(R.id.edtFeedback);
        btnSend = (Button) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String feedback = edtFeedback.getText().toString().trim();
        // The text is trimmed first, so input of only spaces or new lines counts as empty.
        if (feedback.equals("")) {
            Toast.makeText(FeedBackActivity.this, "Please enter your feedback", Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_SENDTO with a mailto URI lets only email apps answer. The address comes from the
        // URI, and the subject and body come from the extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Constants.ContactEmail));
        intent.putExtra(Intent.EXTRA_SUBJECT, Constants.appName);
        intent.putExtra(Intent.EXTRA_TEXT, feedback);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(FeedBackActivity.this, "No mail app found", Toast.LENGTH_SHORT).show();
        }
    }
}
